/*
 * Search box listener for the lookup fragment that runs a search on every text change.
 */
package com.fenbevan.android.translator.offline;

import android.util.Log;
import android.widget.SearchView;

class QueryTextListener implements SearchView.OnQueryTextListener {
    final DictionaryLookupFragment owner;

    QueryTextListener(DictionaryLookupFragment instance) {
        owner = instance;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        Log.d("OfflineDict", "OnQueryTextListener: onQueryTextChange: " + owner.searchView.getQuery());
        // Uses the SearchView's current query rather than the text argument.
        owner.search(owner.searchView.getQuery().toString());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("OfflineDict", "OnQueryTextListener: onQueryTextSubmit: " + owner.searchView.getQuery());
        // Submit only logs; returning true keeps the SearchView from its default submit action.
        return true;
    }
}
