/*
 * Records the location permission outcome in AdHandler.permissionState: 1 when granted or already
 * held, 0 when denied, including permanently.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.PermissionUtils;

class LocationPermissionCallback implements PermissionUtils.PermissionCallback {
    /**
     * The request argument is not kept.
     */
    LocationPermissionCallback(LocationPermissionRequest permissionRequest) {
    }

    @Override
    public void hasPermissions() {
        AdHandler.permissionState = 1;
    }

    @Override
    public void onPermissionDenied(boolean permanentlyDenied) {
        AdHandler.permissionState = 0;
    }

    @Override
    public void onPermissionGranted() {
        AdHandler.permissionState = 1;
    }
}
