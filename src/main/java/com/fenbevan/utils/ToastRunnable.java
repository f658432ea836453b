/*
 * Shows the pending ToastHelper message with ToastCompat on the current activity, and skips it
 * when there is no activity or it is finishing.
 */
package com.fenbevan.utils;

import android.app.Activity;

import me.drakeet.support.toast.ToastCompat;

final class ToastRunnable implements Runnable {
    ToastRunnable() {
    }

    @Override // java.lang.Runnable
    public void run() {
        Activity context = AppContext.getCurrentActivity();
        if (context == null || context.isFinishing()) {
            return;
        }
        ToastCompat.makeText(context, ToastHelper.toastMessage, ToastHelper.toastDuration).show();
    }
}
