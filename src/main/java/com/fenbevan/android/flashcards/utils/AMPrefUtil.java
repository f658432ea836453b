/*
 * Reads and writes integers in the default shared preferences under the prefix joined to the key.
 * init must run first, since preferences stays null until then.
 */
package com.fenbevan.android.flashcards.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Integers saved in the default preferences under prefix + key.
 */
public class AMPrefUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getSavedInt(String prefix, String key, int defaultValue) {
        // Prefix "ab" with key "c" and prefix "a" with key "bc" both read the entry "abc".
        return preferences.getInt(prefix + key, defaultValue);
    }

    public static void putSavedInt(String prefix, String key, int value) {
        preferences.edit().putInt(prefix + key, value).apply();
    }
}
