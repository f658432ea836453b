package com.fenbevan.android.workers.offline;

import android.content.SharedPreferences;

/**
 * Preferences of one package: every key is stored with the package's prefix.
 */
final class PropertyStore {
    private final SharedPreferences prefs;
    private final String prefix;

    PropertyStore(SharedPreferences prefs, String prefix) {
        this.prefs = prefs;
        this.prefix = prefix;
    }

    boolean hasString(String key) {
        return prefs.getString(prefix + key, null) != null;
    }

    boolean hasLong(String key) {
        return prefs.contains(prefix + key);
    }

    String getString(String key) {
        return prefs.getString(prefix + key, null);
    }

    long getLong(String key) {
        return prefs.getLong(prefix + key, 0L);
    }

    long getLong(String key, long def) {
        return prefs.getLong(prefix + key, def);
    }

    void putString(String key, String value) {
        prefs.edit().putString(prefix + key, value).apply();
    }

    void putLong(String key, long value) {
        prefs.edit().putLong(prefix + key, value).apply();
    }

    void removeString(String key) {
        prefs.edit().remove(prefix + key).apply();
    }

    void removeLong(String key) {
        prefs.edit().remove(prefix + key).apply();
    }
}
