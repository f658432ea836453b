/*
 * Receives EasyPermissions results and forwards them to the callback that the last PermissionUtils
 * request stored in static fields. On denial, it checks whether any permission was permanently
 * denied; if so and a rationale was given, it first shows a dialog leading to the app's settings,
 * then tells the callback. Grants go straight to the callback. Exceptions during denial handling
 * are reported to analytics and logged.
 */
package com.fenbevan.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles permission-denied and permission-granted events for PermissionUtils.
 */
final class PermissionCallbacksImpl implements EasyPermissions.PermissionCallbacks {

    public void onPermissionsDenied(final int requestCode, @NonNull final List<String> perms) {
        final Activity activity = AppContext.getCurrentActivity();
        // A permission counts as permanently denied when the user chose not to be asked again, so
        // only the system settings can grant it.
        boolean permanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(activity, perms);
        try {
            if (permanentlyDenied) {
                if (PermissionUtils.rationale != null) {
                    AppSettingsDialog dialog = new AppSettingsDialog.Builder(activity)
                            .setTitle("Permission required")
                            .setRationale(PermissionUtils.rationale)
                            .setPositiveButton("Open Settings")
                            .setNegativeButton("Cancel")
                            .setRequestCode(8910)
                            .build();
                    dialog.show();
                }
            }
            if (PermissionUtils.callback != null) {
                // Called whether or not the settings dialog was shown, passing the permanent flag.
                PermissionUtils.callback.onPermissionDenied(permanentlyDenied);
            }
        }
        catch(final Exception e) {
            // params is shared, so it is cleared before this error's details are added.
            AnalyticsManager.params.clear();
            AnalyticsManager.addThrowableParams(e);
            AnalyticsManager.logEventWithParams("wear-error", AnalyticsManager.params);
            if (Logger.enabled) Logger.logException(e);
        }
    }

    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {}

    public void onPermissionsGranted(final int requestCode, @NonNull final List<String> perms) {
        // No callback is called when none was stored.
        if (PermissionUtils.callback != null) PermissionUtils.callback.onPermissionGranted();
    }
}
