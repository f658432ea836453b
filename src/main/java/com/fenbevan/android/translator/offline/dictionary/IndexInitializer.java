package com.fenbevan.android.translator.offline.dictionary;

/**
 * Prepares the index machinery before the first search: the text normalizer's tables.
 */
public class IndexInitializer {
    /**
     * Runs normalize once on a fixed word before any search needs it.
     */
    public static void init(InitListener listener) {
        Index.normalize("Init");
    }
}
