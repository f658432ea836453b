package com.fenbevan.android.material;

import android.app.Fragment;

import com.fenbevan.utils.Utilities;

import java.util.concurrent.TimeUnit;

/**
 * Waits until the fragment of the given tab has its view, then switches to that tab.
 */
class ViewReadyTask implements Runnable {
    final int tabIndex;

    ViewReadyTask(PagerRootFragment fragment, int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        Fragment fragment = PagerRootFragment.getFragmentForIndex(tabIndex);
        // Polls every 20 ms while the view is null, with no retry limit.
        if (fragment.getView() != null) {
            // Selecting a page touches views, so it is posted to the main thread.
            Utilities.mainHandler.post(new TabSwitchTask(ViewReadyTask.this));
        } else {
            Utilities.scheduler.schedule(ViewReadyTask.this, 20L, TimeUnit.MILLISECONDS);
        }
    }
}
