/*
 * Shows a what's-new dialog once per app version and otherwise hands over to the daily tip. The
 * flag lives in AppPreferences under a key built from the version name. showRecentChangesOnce does
 * not set it; it schedules RecentChangesTask to set it three seconds later, so the dialog shows
 * again if the app stops before that task runs.
 */
package com.fenbevan.android.translator.settings;

import com.fenbevan.android.translator.view.DailyTipHelper;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Utilities;

import java.util.concurrent.TimeUnit;

public abstract class RecentChanges {


    /**
     * e.g. a version name v gives the key ranOnce-v, so each new version starts without the flag.
     */
    static String ranOnceKey() {
        return "ranOnce-" + Utilities.versionName;
    }

    public static boolean hasRunOnce() {
        return AppPreferences.getBoolean(ranOnceKey(), false);
    }

    public static void showRecentChangesOnce() {
        // Once this version's flag is set, only the daily tip path is taken.
        if (hasRunOnce()) {
            DailyTipHelper.maybeShowDailyTip();
            return;
        }
        Runnable task = new RecentChangesTask();
        Utilities.scheduler.schedule(task, 3000, TimeUnit.MILLISECONDS);
        // Shown at once while the task waits; a failure while building or showing the dialog is
        // sent to analytics instead of being thrown.
        showRecentChangesDialog();
    }

    private static void showRecentChangesDialog() {
        try {
            String msg = "What's new: \n\n" +
                "- NEW: Offline Translator!\n\n" +
                "- NEW: Crosswords in multiple languages!!\n\n" +
                "- NEW: Conversations - voice translation!!\n\n" +
                "- 'Word of the Day' - plus widget and wallpaper!\n\n" +
                "- 'Dorbeno' - in many languages!\n\n" +
                "- Preferences three-dot menu => Preferences => Background color\n\n";
            DialogHelper.showDialogOnTopActivity(msg, null, null);
        } catch (Exception e) {
            AnalyticsManager.logErrorWithException("wear-error", "showRecentChangesDialog", e);
        }
    }
}
