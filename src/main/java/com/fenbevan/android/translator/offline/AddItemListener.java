/*
 * Menu click handler that adds the row's word entry through the fragment's shared static helper,
 * then refreshes the fragment; it always reports the click as handled.
 */
package com.fenbevan.android.translator.offline;

import android.view.MenuItem;

class AddItemListener implements MenuItem.OnMenuItemClickListener {
    
    final OfflineDictionaryFragment activity;
    final ListRow item;
    
    AddItemListener(OfflineDictionaryFragment activity, ListRow item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        OfflineDictionaryFragment.helper.addEntry(item.entry);
        activity.refresh();
        return true;
    }
    
}
