/*
 * Runs three seconds after the what's-new dialog: it calls PaidAppLauncher.getPaidApp(true, false)
 * and then marks this version as shown.
 */
package com.fenbevan.android.translator.settings;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

import app.billing.PaidAppLauncher;

final class RecentChangesTask implements Runnable {
    @Override
    public void run() {
        try {
            PaidAppLauncher.getPaidApp(true, false);
            // Only reached if getPaidApp returns normally; an exception leaves the flag unset, so
            // the dialog appears on the next start too.
            AppPreferences.putBoolean(RecentChanges.ranOnceKey(), true);
        } catch (Exception e) {
            AnalyticsManager.logErrorWithException("exception", null, e);
        }
    }
}
