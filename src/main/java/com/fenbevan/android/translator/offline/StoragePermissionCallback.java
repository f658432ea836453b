/*
 * Permission callback whose mode is fixed at construction: the one-argument constructor leaves
 * path null, and the two-argument constructor stores the file path. hasPermissions and
 * onPermissionGranted take the same branch, so the outcome does not depend on whether the
 * permission was already held. onPermissionDenied records the denial in one of two static flags on
 * the fragment, one per mode; permanentlyDenied is only logged. All logging is gated on
 * Logger.enabled.
 */
package com.fenbevan.android.translator.offline;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

/**
 * Handles the storage permission check of the dictionary tab. Without a path (the tab's start)
 * both the already-held and newly-granted paths reload the data; with a path (a download) they
 * start the download of path. A denial only sets a flag.
 */
class StoragePermissionCallback implements PermissionUtils.PermissionCallback {
    
    final OfflineDictionaryFragment activity;
    final String path;
    
    StoragePermissionCallback(OfflineDictionaryFragment activity) {
        this.activity = activity;
        this.path = null;
    }

    StoragePermissionCallback(OfflineDictionaryFragment instance, String filePath) {
        activity = instance;
        path = filePath;
    }

    @Override
    public void hasPermissions() {
        // Download mode returns early so reloadData is not also called.
        if (path != null) {
            if (Logger.enabled) Logger.log("##### DictionaryManagerActivity: checkStoragePermissionBeforeDownload: hasPermissions");
            activity.download(path);
            return;
        }
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: checkStoragePermission: hasPermissions");
        }
        activity.reloadData();
    }

    @Override
    public void onPermissionDenied(boolean permanentlyDenied) {
        if (path != null) {
            // Denials in download mode set storagePermissionDenied rather than permissionDenied,
            // so the two checks keep separate flags.
            OfflineDictionaryFragment.storagePermissionDenied = true;
            if (Logger.enabled) Logger.log("##### DictionaryManagerActivity: checkStoragePermissionBeforeDownload: onPermissionDenied: permanentlyDenied = " + permanentlyDenied);
            return;
        }
        OfflineDictionaryFragment.permissionDenied = true;
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: checkStoragePermission: onPermissionDenied: " +
                "permanentlyDenied = " + permanentlyDenied);
        }
    }

    @Override
    public void onPermissionGranted() {
        // This mirrors hasPermissions: a granted request in download mode starts the download and
        // skips the reload.
        if (path != null) {
            if (Logger.enabled) Logger.log("##### DictionaryManagerActivity: checkStoragePermissionBeforeDownload: onPermissionGranted");
            activity.download(path);
            return;
        }
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: checkStoragePermission: onPermissionGranted");
        }
        activity.reloadData();
    }

}
