package com.fenbevan.utils;

public abstract class ToastHelper {
    static String toastMessage = "";
    /**
     * 0 and 1 match Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    static int toastDuration = 0;
    /**
     * One shared runnable. It reads the message only when it runs.
     */
    private static final Runnable toastRunnable = new ToastRunnable();

    public static void showToast(String message) {
        toastMessage = message;
        toastDuration = 0;
        Utilities.mainHandler.post(toastRunnable);
    }

    public static void showLongToast(String message) {
        toastMessage = message;
        toastDuration = 1;
        Utilities.mainHandler.post(toastRunnable);
    }
}
