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
        DictionaryLookupFragment fragment = adapter.fragment;
        ListView listView = fragment.getListView();
        // The id is the row's own, as a list view passes it: its row in the whole index.
        fragment.onListItemClick(listView, v, position, adapter.getItemId(position));
    }
    
}
