/*
 * Search box listener that refreshes the fragment on every text change, so results update as the
 * user types; a submit is treated as handled and does nothing more.
 */
package com.fenbevan.android.translator.offline;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    
    final OfflineDictionaryFragment activity;
    
    SearchQueryListener(OfflineDictionaryFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.refresh();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
     
}
