package com.fenbevan.android.translator.offline;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

/**
 * Handles the storage permission check; both the already-held and newly-granted paths reload the
 * data, and a denial only sets a flag.
 */
class StoragePermissionCallback implements PermissionUtils.PermissionCallback {
    
    final DictionaryManagerActivity activity;
    
    StoragePermissionCallback(DictionaryManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermissions() {
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: checkStoragePermission: hasPermissions");
        }
        activity.reloadData();
    }

    @Override
    public void onPermissionDenied(boolean permanentlyDenied) {
        // The flag is static, so it is shared by every instance of the activity. No reload happens
        // on denial.
        DictionaryManagerActivity.permissionDenied = true;
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: checkStoragePermission: onPermissionDenied: " +
                "permanentlyDenied = " + permanentlyDenied);
        }
    }

    @Override
    public void onPermissionGranted() {
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: checkStoragePermission: onPermissionGranted");
        }
        activity.reloadData();
    }

}
