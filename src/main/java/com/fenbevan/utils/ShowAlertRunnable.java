/*
 * Runnable holding an activity, message, button label and click listener; when run, it hands them
 * to DialogHelper.showDialog, so the dialog can be shown from whichever thread runs it, such as
 * the UI thread.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class ShowAlertRunnable implements Runnable {
    final Activity activity;
    final String message;
    final String positiveLabel;
    final DialogInterface.OnClickListener listener;
    ShowAlertRunnable(Activity activity, String message, String positiveLabel, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.listener = listener;
    }
    public void run() {
        DialogHelper.showDialog(activity, message, positiveLabel, listener);
    }
}
