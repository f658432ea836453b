/*
 * Menu click handler that removes the row's word entry through the fragment's shared static helper
 * and then refreshes the fragment; it always reports the click as handled.
 */
package com.fenbevan.android.translator.offline;

import android.view.MenuItem;

class RemoveItemListener implements MenuItem.OnMenuItemClickListener {
    
    final OfflineDictionaryFragment activity;
    final ListRow item;
    
    RemoveItemListener(OfflineDictionaryFragment activity, ListRow item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        OfflineDictionaryFragment.helper.removeEntry(item.entry);
        activity.refresh();
        return true;
    }


}
