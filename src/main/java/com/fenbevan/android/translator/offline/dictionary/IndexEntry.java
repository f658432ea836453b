/*
 * Pairs a headword with its start row and stores its folded key, which Index sorts and searches
 * by.
 */
package com.fenbevan.android.translator.offline.dictionary;

/**
 * One headword of an index and the row where its entry starts.
 */
public class IndexEntry {
    public final String token;
    public final int startRow;
    final String key;

    public IndexEntry(String token, int startRow) {
        this.token = token;
        this.startRow = startRow;
        this.key = Index.normalize(token);
    }
}
