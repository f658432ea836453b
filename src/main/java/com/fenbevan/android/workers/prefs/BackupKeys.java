package com.fenbevan.android.workers.prefs;

/**
 * Names of the preference files that TheBackupAgent backs up besides the default and the
 * favourites files.
 */
public abstract class BackupKeys {

    /** The settings screen's file (settings.PreferencesFragment). */
    public static String getSettingsFileName() {
        return "translator_settings";
    }

    /**
     * The history file: history.HistoryManager opens its preferences with a null name, which the
     * platform stores as "null".
     */
    public static String getHistoryFileName() {
        return "null";
    }
}
