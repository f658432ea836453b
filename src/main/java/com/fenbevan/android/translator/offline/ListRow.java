/*
 * Row model for EntryListAdapter: a null entry marks a section header, and primary tells which
 * section the row belongs to.
 */
package com.fenbevan.android.translator.offline;

class ListRow {
    
    WordEntry entry;
    boolean primary;
    
    ListRow(EntryListAdapter adapter, WordEntry entry, boolean primary) {
        this.primary = primary;
        this.entry = entry;
    }
    
}
