/*
 * Backs up and restores the app's shared preference files through Android's key/value backup
 * service, and logs each lifecycle step when logging is ready. onCreate registers a single
 * SharedPreferencesBackupHelper, and BackupAgentHelper then passes every onBackup and onRestore
 * call to it. The static requestBackup and requestRestore methods let an Activity trigger these
 * flows. Every log call is guarded by debugEnabled.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.app.backup.FullBackupDataOutput;
import android.app.backup.RestoreObserver;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.fenbevan.android.workers.prefs.BackupKeys;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;

import java.io.IOException;

public class TheBackupAgent extends BackupAgentHelper {

    /**
     * The agent may run before the application has set up the log (Logger throws until then).
     */
    private static boolean debugEnabled() {
        // Short-circuit evaluation means the app context is only checked when logging is switched
        // on.
        return Logger.enabled && AppContext.getAppContext() != null;
    }

    public TheBackupAgent() {
        if (debugEnabled()) Logger.log("##### TheBackupAgent: TheBackupAgent");
    }

    public static void requestBackup(Activity ctx) {
        if (debugEnabled()) Logger.log("##### TheBackupAgent: requestBackup");
        BackupManager backupManager = new BackupManager(ctx);
        // dataChanged only flags that data changed; the system decides later when to bind the
        // agent and call onBackup.
        backupManager.dataChanged();
    }

    public static void requestRestore(Activity ctx) {
        if (debugEnabled()) Logger.log("##### TheBackupAgent: requestRestore");
        BackupManager backupManager = new BackupManager(ctx);
        RestoreObserver observer = new RestoreObserver() {
            @Override
            public void onUpdate(int nowBeingRestored, String currentPackage) {
                if (debugEnabled()) Logger.log(
                        "##### TheBackupAgent: RestoreObserver.onUpdate: currentPackage = "
                                + currentPackage + ", nowBeingRestored = " + nowBeingRestored);
            }

            @Override
            public void restoreFinished(int error) {
                if (debugEnabled()) Logger.log(
                        "##### TheBackupAgent: RestoreObserver.restoreFinished, error:" + error);
            }

            @Override
            public void restoreStarting(int numPackages) {
                if (debugEnabled()) Logger.log(
                        "##### TheBackupAgent: RestoreObserver.restoreStarting numPackages = " + numPackages);
            }
        };

        try {
            // The returned status is only logged. Any exception is reported to analytics instead
            // of reaching the calling Activity, so a restore request never crashes the screen that
            // made it.
            int success = backupManager.requestRestore(observer);
            if (debugEnabled()) {
                Logger.log("##### TheBackupAgent: requestRestore: success = " + success);
            }
        } catch(Exception e) {
            AnalyticsManager.logErrorWithException("exception", null, e);
        }
    }

    @Override
    public void addHelper(String keyPrefix, BackupHelper helper) {
        // The helper is registered before the log call, so registration does not depend on logging
        // being available.
        super.addHelper(keyPrefix, helper);
        if (debugEnabled()) Logger.log("##### TheBackupAgent: addHelper");
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        if (debugEnabled()) Logger.log("##### TheBackupAgent: onBackup");
        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (debugEnabled()) Logger.log("##### TheBackupAgent: onCreate");

        // Shared preference files included in the backup
        String prefsName = this.getApplicationContext().getPackageName() + "_preferences";
        String key1 = BackupKeys.getSettingsFileName();
        String key2 = BackupKeys.getHistoryFileName();

        // All five files share one helper. A name here must match the file name used when the
        // preferences are written; otherwise that file is simply left out of the backup.
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, prefsName,
                key1, key2,
                "translator_favorites", "apprater", "packages");
        // Restored entities are sent to helpers by this prefix, so renaming it would stop existing
        // backups from matching this helper.
        addHelper("GfPrefs", helper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debugEnabled()) Logger.log("##### TheBackupAgent: onDestroy");
    }

    @Override
    public void onFullBackup(FullBackupDataOutput data) throws IOException {
        // Full backup uses the platform's default file-based behaviour; this override only adds
        // logging.
        super.onFullBackup(data);
        if (debugEnabled()) Logger.log("##### TheBackupAgent: onFullBackup");
    }

    @Override
    public void onQuotaExceeded(long backupDataBytes, long quotaBytes) {
        // Going over the quota is only logged; no data is trimmed or retried here.
        super.onQuotaExceeded(backupDataBytes, quotaBytes);
        if (debugEnabled()) Logger.log("##### TheBackupAgent: onQuotaExceeded");
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        if (debugEnabled()) Logger.log("##### TheBackupAgent: onRestore");
        // appVersionCode is not checked, so data from any app version is handed straight to the
        // helper.
        super.onRestore(data, appVersionCode, newState);
    }


}
