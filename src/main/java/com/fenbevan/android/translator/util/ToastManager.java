/*
 * Shows Android toasts by storing the message and duration in static fields and posting one shared
 * runnable to the common handler, which reads the fields when it runs.
 */
package com.fenbevan.android.translator.util;

import android.app.Activity;
import android.widget.Toast;

import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.utils.Utilities;

public class ToastManager {

    static String _toastMessage="";
    private static int _toastLength=0;

    /**
     * Reads the fields at run time, so it shows the message that was set last before it ran.
     */
    static final Runnable showToast = new Runnable() {
        public void run() {
            Activity activity = GfContextManager.getActivity();
            // Skips the toast when the current activity is finishing.
            if (!activity.isFinishing())
                Toast.makeText(activity, _toastMessage, _toastLength).show();
        }
    };

    public static void showToastLong(String message) {
        _toastMessage = message;
        _toastLength = Toast.LENGTH_LONG;
        Utilities.handler.post(showToast);
    }

    public static void showToast(String message) {
        _toastMessage = message;
        _toastLength = Toast.LENGTH_SHORT;
        Utilities.handler.post(showToast);
    }
}
