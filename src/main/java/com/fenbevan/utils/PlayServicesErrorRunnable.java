/*
 * Runnable that shows the Google Play services error dialog for errorCode on the given activity.
 * 9000 is passed as the request code that comes back to the activity's onActivityResult. Any
 * exception from building or showing the dialog is logged when Logger is enabled.
 */
package com.fenbevan.utils;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;

final class PlayServicesErrorRunnable implements Runnable {
    final Activity activity;
    final int errorCode;
    final GoogleApiAvailability googleApiAvailability;

    PlayServicesErrorRunnable(GoogleApiAvailability googleApiAvailability, Activity activity, int errorCode) {
        this.googleApiAvailability = googleApiAvailability;
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.googleApiAvailability.getErrorDialog(this.activity, this.errorCode, 9000).show();
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
    }
}
