/*
 * Carries a result position and query, so the lookup fragment's showResult runs with the values
 * captured when this runnable was built.
 */
package com.fenbevan.android.translator.offline;

class CallbackRunnable implements Runnable {
    final DictionaryLookupFragment owner;
    final int position;
    final String query;

    CallbackRunnable(DictionaryLookupFragment instance, int pos, String searchQuery) {
        owner = instance;
        position = pos;
        query = searchQuery;
    }

    @Override
    public void run() {
        owner.showResult(position, query);
    }
}
