/*
 * Runs on the scheduler to put one entry at the front of a manager's list, trim the list to 500
 * entries and persist it, all while holding the manager's lock.
 */
package com.fenbevan.android.translator.history;

import com.fenbevan.android.workers.Entry;

class AddEntryTask implements Runnable
{
    final HistoryManager manager;
    final Entry entry;
    AddEntryTask(HistoryManager manager, Entry entry) 
    {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void run()
    {
        // Under the manager's lock, as the UI thread's changes and copies are.
        synchronized (manager)
        {
            manager.entries.add(0, entry);
            manager.incrementUsageCount();
            
            int size = manager.entries.size();
            // With 500 entries already stored, the add makes 501, so index 500, the oldest entry,
            // is dropped.
            if(size > 500)
            	manager.entries.remove(size-1);
            
            manager.saveToPrefs();
        }
    }
}
