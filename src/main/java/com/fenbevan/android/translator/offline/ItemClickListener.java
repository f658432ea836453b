package com.fenbevan.android.translator.offline;

import android.view.View;
import android.widget.ListView;

/**
 * Forwards a click on a definition table to the list's item click handler.
 */
class ItemClickListener implements View.OnClickListener {
    
    final DefinitionAdapter adapter;
    final int position;
    
    ItemClickListener(DefinitionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DatabaseHelper f = adapter.fragment;
        ListView listView = f.getListView();
        int p = position;
        // The position is passed as both the position and the id.
        f.onListItemClick(listView, v, p, p);
    }
    
}
