/*
 * Carries one query, the index it runs on and its words to the code that searches; volatile makes
 * a searchResult written by another thread visible to readers once it is set.
 */
package com.fenbevan.android.translator.offline;

import com.fenbevan.android.translator.offline.dictionary.Index;

import java.util.List;

/**
 * One search of the lookup screen. A query of several words looks for the rows holding all of
 * them; searchResult is set once that is done.
 */
class SearchOperation {
    final String query;
    final Index index;
    final List<String> words;
    volatile List<DictionaryData.Row> searchResult;

    SearchOperation(String query, Index index, List<String> words) {
        this.query = query;
        this.index = index;
        this.words = words;
    }
}
