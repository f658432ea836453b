package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runs DialogHelper.showDialog with the stored arguments, like ShowMessageDialogRunnable.
 */
final class ShowAlertRunnable implements Runnable {
    final Activity activity;
    final String title;
    final String message;
    final DialogInterface.OnClickListener l;
    ShowAlertRunnable(Activity activity, String title, String message, DialogInterface.OnClickListener l) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.l = l;
    }
    public void run() {
        DialogHelper.showDialog(activity, title, message, l);
    }
}
