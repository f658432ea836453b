/*
 * Wraps one SharedPreferences file with typed getters and setters for display, speech, tips and
 * tab settings, and keeps the pro flag in a static field. init must run before any other call,
 * because every accessor except serviceUrl uses preferences without a null check. Writes go
 * through apply, which updates the in-memory values at once and saves to disk in the background.
 * readProVersion computes isPro, and setPro and resetPro update it together with the stored flag.
 */
package com.fenbevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.currency.CurrencyManager;

public abstract class AppPreferences {
    /**
     * Cached result that stays false until readProVersion or setPro runs.
     */
    public static boolean isPro;
    private static SharedPreferences preferences;

    public static void setTextColor(int textColor) {
        putInt("textColor", textColor);
    }

    public static void setDailyTipsEnabled(boolean enabled) {
        putBoolean("DAILY_TIPS_ENABLED", enabled);
    }

    public static boolean isDailyTipsEnabled() {
        return getBoolean("DAILY_TIPS_ENABLED", true);
    }

    /**
     * Clears only the stored flag and the cache; a later readProVersion still yields true for the
     * pro package or when currency exists.
     */
    public static void resetPro() {
        putBoolean("isPro", false);
        isPro = false;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getDailyTipsIndex() {
        return getInt("DAILY_TIPS_INDEX", 0);
    }

    public static int getDefaultTabIndex() {
        int index = getInt("defaultTabIndex", -1);
        // A stored -1 falls back to Utilities.defaultTabIndex, which AppContext.setDefaultTab sets.
        // If that is also -1, the result is 0.
        if (-1 == index) {
            index = Utilities.defaultTabIndex;
        }
        return -1 == index ? 0 : index;
    }

    public static float getDefaultSpeechRate() {
        return getFloat("speechRate", 0.9f);
    }

    private static float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static float getPlaybackVolume() {
        return getFloat("PLAYBACK_VOLUME", 1.0f);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static int getTextBackgroundColor() {
        return getInt("textBackgroundColor", -1);
    }

    public static int getTextColor() {
        return getInt("textColor", -16777216);
    }

    public static String getTtsVoiceName(String language) {
        // Keys are made per language by plain concatenation, so language "es" reads
        // "TTS_VOICE_NAMEes". Returns null when no voice was saved.
        return getString("TTS_VOICE_NAME" + language, null);
    }

    public static void init(Context context, String preferencesName) {
        // Only the first call opens the file, and later names are ignored.
        if (preferences != null) {
            return;
        }
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static void readProVersion() {
        // Pro holds if any one of three sources says so: the running package is the pro package,
        // the stored isPro flag is set, or CurrencyManager reports currency. Utilities.packageName
        // must be non-null, since equals is called on it.
        boolean z = true;
        if (!Utilities.packageName.equals("com.fenbevan.android.translator.enes.b") && !preferences.getBoolean("isPro", false) && !CurrencyManager.hasCurrency()) {
            z = false;
        }
        isPro = z;
        // The log shows only the stored flag, not the combined result.
        if (Logger.enabled) {
            Logger.log("#### TranslatorPreferences: readProVersion: isProSetting = " + preferences.getBoolean("isPro", false));
        }
    }

    /**
     * Public writer for any key; each call opens its own editor and applies one value.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setTtsVoiceName(String voiceName, String language) {
        putString("TTS_VOICE_NAME" + language, voiceName);
    }

    public static void setDailyTipsIndex(int index) {
        putInt("DAILY_TIPS_INDEX", index);
    }

    public static void setDefaultTabIndex(int tabIndex) {
        putInt("defaultTabIndex", tabIndex);
    }

    public static void setSpeechRate(float speed) {
        putFloat("speechRate", speed);
    }

    public static void setPro() {
        putBoolean("isPro", true);
        isPro = true;
    }

    public static void setTextBackgroundColor(int background) {
        putInt("textBackgroundColor", background);
    }

    /**
     * The web services' URLs stay in the code; the "serviceHost" setting (for example
     * "http://127.0.0.1:8080") replaces their scheme, host and port, keeping path and query.
     */
    public static String serviceUrl(String url) {
        // Unlike the other accessors, this one works before init and then returns url unchanged;
        // an empty host is treated as unset.
        String host = preferences == null ? null : preferences.getString("serviceHost", null);
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int path = url.indexOf('/', start);
        return host + (path < 0 ? "" : url.substring(path));
    }
}
