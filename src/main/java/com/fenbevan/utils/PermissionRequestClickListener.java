/*
 * Dialog click listener that starts a permission request using the activity, permissions,
 * rationale and callback captured when it was built.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String[] permissions;
    final String rationale;
    final PermissionUtils.PermissionCallback callback;
    PermissionRequestClickListener(final Activity activity, String[] permissions, String rationale, PermissionUtils.PermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.rationale = rationale;
        this.callback = callback;
    }
    public void onClick(DialogInterface dialog, int which) {
        // This stores the callback and rationale statically, and does nothing more if the activity
        // is finishing.
        PermissionUtils.requestPermissions(activity, permissions, rationale, callback);
    }
}
