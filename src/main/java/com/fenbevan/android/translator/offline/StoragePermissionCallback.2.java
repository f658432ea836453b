package com.fenbevan.android.translator.offline;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

/**
 * An already-held permission and a freshly granted one both start the download of path.
 */
class StoragePermissionCallback implements PermissionUtils.PermissionCallback {
    final DictionaryManagerFragment owner;
    final String path;

    StoragePermissionCallback(DictionaryManagerFragment instance, String filePath) {
        owner = instance;
        path = filePath;
    }

    @Override
    public void hasPermissions() {
        if (Logger.enabled) Logger.log("##### DictionaryManagerActivity: checkStoragePermissionBeforeDownload: hasPermissions");
        owner.download(path);
    }

    @Override
    public void onPermissionDenied(boolean permanent) {
        // Denial is recorded in a static flag shared across fragment instances. Permanent and
        // temporary denials are treated alike and differ only in the log.
        DictionaryManagerFragment.storagePermissionDenied = true;
        if (Logger.enabled) Logger.log("##### DictionaryManagerActivity: checkStoragePermissionBeforeDownload: onPermissionDenied: permanentlyDenied = " + permanent);
    }

    @Override
    public void onPermissionGranted() {
        if (Logger.enabled) Logger.log("##### DictionaryManagerActivity: checkStoragePermissionBeforeDownload: onPermissionGranted");
        owner.download(path);
    }
}
