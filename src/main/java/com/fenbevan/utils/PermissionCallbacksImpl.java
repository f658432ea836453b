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

    /**
     * If any permission was permanently denied and a rationale is set, offers a dialog into app
     * settings. The callback learns whether the denial was permanent.
     */
    public void onPermissionsDenied(final int requestCode, @NonNull final List<String> req) {
        final Activity activity = AppContext.getCurrentActivity();
        boolean response = EasyPermissions.somePermissionPermanentlyDenied(activity, req);
        try {
            if (response) {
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
                PermissionUtils.callback.onPermissionDenied(response);
            }
        }
        catch(final Exception e) {
            // Failures are sent as a "wear-error" analytics event with the throwable's details,
            // then logged.
            AnalyticsManager.params.clear();
            AnalyticsManager.addThrowableParams(e);
            AnalyticsManager.logEventWithParams("wear-error", AnalyticsManager.params);
            if (Logger.enabled) Logger.logException(e);
        }
    }

    /**
     * Nothing to do here; grants and denials arrive through the other two methods.
     */
    public void onRequestPermissionsResult(final int arg, @NonNull final String[] res, @NonNull final int[] req) {}

    public void onPermissionsGranted(final int arg, @NonNull final List<String> res) {
        // With no callback set, the grant is ignored.
        if (PermissionUtils.callback != null) PermissionUtils.callback.onPermissionGranted();
    }
}
