/*
 * Posts toasts to the main thread through one shared ToastRunnable, which reads the static message
 * and duration when it runs. A second call made before the first post runs therefore changes what
 * both posts show.
 */
package com.fenbevan.utils;

import android.widget.Toast;

public abstract class ToastHelper {
    static String toastMessage = "";
    static int toastDuration = Toast.LENGTH_SHORT;
    private static final Runnable toastRunnable = new ToastRunnable();

    public static void showToast(String message) {
        toastMessage = message;
        toastDuration = Toast.LENGTH_SHORT;
        Utilities.mainHandler.post(toastRunnable);
    }

    public static void showLongToast(String message) {
        toastMessage = message;
        toastDuration = Toast.LENGTH_LONG;
        Utilities.mainHandler.post(toastRunnable);
    }
}
