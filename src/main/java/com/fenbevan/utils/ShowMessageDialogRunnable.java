package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Wraps DialogHelper.showDialog so it can be posted to a UI thread; every argument passes through
 * unchanged.
 */
final class ShowMessageDialogRunnable implements Runnable {
    final Activity activity;
    final String title;
    final String message;
    final DialogInterface.OnClickListener listener;
    ShowMessageDialogRunnable(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }
    public void run() {
        DialogHelper.showDialog(activity, title, message, listener);
    }
}
