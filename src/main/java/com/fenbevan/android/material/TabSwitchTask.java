/*
 * ViewReadyTask posts this to the main handler; when run, it switches the pager to that task's tab
 * index.
 */
package com.fenbevan.android.material;

class TabSwitchTask implements Runnable {
    final ViewReadyTask task;

    @Override
    public void run() {
        PagerRootFragment.selectPage(task.tabIndex);
    }

    TabSwitchTask(ViewReadyTask viewReadyTask) {
        task = viewReadyTask;
    }
}
