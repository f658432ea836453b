/*
 * Runs on the main handler after the delay set by AdHandler.scheduleLocationPermission and asks
 * for coarse location with a rationale message.
 */
package com.fenbevan.ads;

import android.Manifest;
import android.app.Activity;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.PermissionUtils;

final class LocationPermissionRequest implements Runnable {
    @Override
    public void run() {
        Activity currentActivity = AppContext.getCurrentActivity();
        // Does nothing when the current activity is finishing or destroyed, which leaves
        // permissionState unchanged.
        if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return;
        }
        PermissionUtils.requestPermission(currentActivity, Manifest.permission.ACCESS_COARSE_LOCATION, "Please grant location permission to help us keep the app free for you!", new LocationPermissionCallback(this));
    }
}
