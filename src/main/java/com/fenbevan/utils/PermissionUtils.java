package com.fenbevan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission handling built on EasyPermissions.
 */

public abstract class PermissionUtils {
    /**
     * One shared handler, which reads the static callback and rationale of the latest request.
     */
    private static EasyPermissions.PermissionCallbacks permissionCallbacks = new PermissionCallbacksImpl();
    /**
     * Only the latest request's callback is kept; an overlapping request replaces it.
     */
    static PermissionCallback callback;
    static String rationale;

    /**
     * On API 29 and above this always returns true.
     * Earlier versions use standard EasyPermissions check.
     * @return true if we have storage permission
     */
    public static boolean hasStoragePermission(final Context activity) {
        return Build.VERSION.SDK_INT >= 29 || EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests a single permission and invokes callback on success/failure.
     */
    public static void requestPermission(final Activity activity, String permission, String rationale, PermissionCallback perm) {
        requestPermissions(activity, new String[]{permission}, rationale, perm);
    }

    /**
     * Requests permissions and invokes callback on success/failure.
     */
    public static void requestPermissions(final Activity activity, String[] permissions, String rationale, PermissionCallback perm) {
        // Set before the early return; a finishing activity keeps these values, but no callback
        // runs.
        PermissionUtils.callback = perm;
        PermissionUtils.rationale = rationale;
        if (activity.isFinishing()) return;
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            // If everything is already granted, hasPermissions is called, not onPermissionGranted.
            perm.hasPermissions();
        } else {
            try {
                // Uses request code 76; callbacks fire only once results are routed back through
                // onPermissionResult.
                EasyPermissions.requestPermissions(activity, rationale, 76, permissions);
            }
            catch(final Exception e) {
                if (Logger.enabled) Logger.logException(e);
            }
        }
    }

    /**
     * Called by activities to notify the permission result.
     * Uses the default PermissionCallbacks implementation for orchestration.
     */
    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Call from the activity's onRequestPermissionsResult; results go on to
        // PermissionCallbacksImpl.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
    }

    /**
     * Permission callback interface for requested permissions.
     */
    public interface PermissionCallback {
        void hasPermissions();
        void onPermissionGranted();
        /**
         * permanently is true when at least one denied permission was permanently denied.
         */
        void onPermissionDenied(boolean permanently);
    }

    /**
     * Ensures storage permission, displaying rationale if needed.
     */
    public static void ensureStoragePermission(final Activity activity, String rationale, PermissionCallback perm) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // On API 29 and above this always calls hasPermissions without asking.
        if (hasStoragePermission(activity)) {
            perm.hasPermissions();
            return;
        }
        // The request starts only when the dialog's button is pressed.
        DialogHelper.showDialogOnUiThread(activity, rationale, "Grant Permission", new PermissionRequestClickListener(activity, permissions, rationale, perm));
    }

    /**
     * Ensures storage permission based on the current activity.
     */
    public static void ensureStoragePermissionCurrent(final String rationale, final PermissionCallback perm) {
        // Uses whichever activity AppContext reports as current.
        ensureStoragePermission(AppContext.getCurrentActivity(), rationale, perm);
    }
}
