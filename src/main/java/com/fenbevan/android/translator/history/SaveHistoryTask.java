/*
 * Runs a manager's save on the scheduler thread; saveToPrefs takes the manager's lock.
 */
package com.fenbevan.android.translator.history;

class SaveHistoryTask implements Runnable
{
    final HistoryManager manager;
    SaveHistoryTask(HistoryManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.saveToPrefs();
    }
}
