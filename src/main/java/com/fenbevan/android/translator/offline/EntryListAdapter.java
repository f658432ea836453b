/*
 * Adapter for the offline dictionary's word list, laid out as a primary header, the primary
 * entries, a secondary header, then the secondary entries. Both lists come from the fragment's
 * static helper for the given result set. Secondary entries are fetched only if the secondary
 * check box is ticked at construction; otherwise that section is empty but its header still shows.
 * getItem maps a flat position to a ListRow, and getView turns header rows into the fragment's
 * shared header views and the other rows into entry views built by the fragment.
 */
package com.fenbevan.android.translator.offline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;

class EntryListAdapter extends BaseAdapter {
    
    final OfflineDictionaryFragment activity;
    List<WordEntry> primaryEntries;
    List<WordEntry> secondaryEntries;
    
    @Override
    public ListRow getItem(int position) {
        if (position == 0) {
            return new ListRow(this, null, true);
        }
        if (position - 1 < primaryEntries.size()) {
            return new ListRow(this, primaryEntries.get(position - 1), true);
        }
        // With 3 primary entries, positions 1 to 3 are primary and position 4 drops to 0 here,
        // giving the secondary header. Position 6 drops to 2 and maps to secondaryEntries.get(1).
        position -= 1 + primaryEntries.size();
        if (position == 0) {
            return new ListRow(this, null, false);
        }
        return new ListRow(this, secondaryEntries.get(position - 1), false);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The 2 counts both header rows, which are always present even when both lists are empty.
        return primaryEntries.size() + 2 + secondaryEntries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView instanceof LinearLayout) {
            // The fragment's shared header views are never cleared. Any other reused LinearLayout
            // has its children removed, although the rows below are always built fresh.
            if (convertView != activity.primaryHeader && convertView != activity.secondaryHeader) {
                ((LinearLayout) convertView).removeAllViews();
            }
        }
        ListRow listRow = getItem(position);
        if (listRow.primary) {
            if (listRow.entry == null) {
                return activity.primaryHeader;
            }
            return activity.createEntryView(listRow.entry, parent, true);
        }
        if (listRow.entry == null) {
            return activity.secondaryHeader;
        }
        return activity.createEntryView(listRow.entry, parent, false);
    }


    EntryListAdapter(OfflineDictionaryFragment activity, String[] resultSet) {
        super();
        this.activity = activity;
        primaryEntries = OfflineDictionaryFragment.helper.getPrimaryEntries(resultSet);
        // The check box is read once here, so toggling it later needs a new adapter.
        if (activity.secondaryCheckBox.isChecked()) {
            secondaryEntries = OfflineDictionaryFragment.helper.getSecondaryEntries(resultSet);
        } else {
            secondaryEntries = Collections.emptyList();
        }
    }

}
