package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runnable that captures an activity, message, positive-button label and click listener, and
 * passes all four to DialogHelper.showDialog when run, so the dialog appears on whatever thread
 * executes it.
 */
final class ShowMessageDialogRunnable implements Runnable {
    final Activity activity;
    final String message;
    final String positiveLabel;
    final DialogInterface.OnClickListener listener;
    ShowMessageDialogRunnable(Activity activity, String message, String positiveLabel, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.listener = listener;
    }
    public void run() {
        DialogHelper.showDialog(activity, message, positiveLabel, listener);
    }
}
