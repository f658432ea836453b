/*
 * Shows alert dialogs on an activity: a message dialog with an optional action button, a dialog
 * that wraps a caller's view, and an internet-required dialog with offline, settings and close
 * choices. The public entry points move onto the activity's UI thread with runOnUiThread, which
 * runs at once if the caller is already on it. Most of them take the activity from
 * AppContext.getCurrentActivity. Direct show calls are wrapped, so an exception from show is
 * logged when Logger is enabled rather than thrown.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

public abstract class DialogHelper {
    /**
     * The caller must already be on the UI thread, since the dialog is built and shown directly.
     */
    static void showOfflineModeDialog() {
        showInternetRequiredDialog();
    }

    static void showDialog(Activity activity, String message, String positiveLabel, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(true).setNegativeButton("Dismiss", new DismissOnClickListener());
        // Without a listener, no positive button is added and positiveLabel is ignored.
        if (positiveClickListener != null) {
            builder.setPositiveButton(positiveLabel, positiveClickListener);
        }
        builder.setOnDismissListener(new ActivityDismissGuard(activity));
        AlertDialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
    }

    public static void showDialogOnUiThread(Activity activity, String message, String positiveLabel, DialogInterface.OnClickListener dialogListener) {
        activity.runOnUiThread(new ShowMessageDialogRunnable(activity, message, positiveLabel, dialogListener));
    }

    /**
     * Requires a non-null current activity in AppContext.
     */
    public static void showDialogOnTopActivity(String message, String positiveLabel, DialogInterface.OnClickListener dialogListener) {
        Activity activity = AppContext.getCurrentActivity();
        activity.runOnUiThread(new ShowAlertRunnable(activity, message, positiveLabel, dialogListener));
    }

    public static void showViewDialog(FrameLayout view) {
        Activity activity = AppContext.getCurrentActivity();
        // Returns early for a finishing activity; otherwise the dialog is built on the calling
        // thread and shown through runOnUiThread.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view).setCancelable(true).setNegativeButton("Close", new SafeClickListener()).setOnDismissListener(new SafeDismissListener());
        AlertDialog alert = builder.create();
        activity.runOnUiThread(new DialogShower(alert));
    }

    public static void showOfflineModeDialogOnUiThread() {
        Activity currentActivity = AppContext.getCurrentActivity();
        // With no activity there is nowhere to show the dialog, so the request is dropped
        // silently.
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new OfflineModeDialogRunnable());
    }

    private static void showInternetRequiredDialog() {
        Activity activity = AppContext.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Could not connect to internet. Internet access is required for translator to work.").setCancelable(true);
        builder.setNegativeButton("Use offline dictionary", new LoggingClickListener());
        builder.setPositiveButton("Open Settings", new WifiSettingsClickListener(activity));
        builder.setNeutralButton("Close", new DismissButtonListener());
        builder.setOnDismissListener(new ActivityDismissListener(activity));
        AlertDialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
    }
}
