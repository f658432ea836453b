/*
 * A static wrapper over one private SharedPreferences file, plus in-memory paid/pro flags.
 * initialize must run before any getter or setter, because each one dereferences settings. The
 * file name comes from the default locale's short code when initialize first runs. readProVersion
 * sets the flags from the package name or from the stored flag. setPurchased and downgradePro
 * write that flag and update the flags together, so both flags always hold the same value. Every
 * write goes through apply, so new values can be read at once while disk writes finish in the
 * background.
 */
package com.fenbevan.android.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.fenbevan.android.workers.language.LanguagesManager;
import com.fenbevan.android.workers.utils.Utilities;
import com.fenbevan.utils.ColorUtils;

public class TranslatorPreferences {

    /**
     * Both flags stay false until readProVersion, setPurchased or downgradePro runs, and each of
     * those sets them to the same value.
     */
    public static boolean isProVersion = false;
    public static boolean isPaidVersion = false;
    /**
     * This suffix is appended to the locale short code, for example "en" gives
     * "en_languagePickerPreferences".
     */
    private static final String LanguagePickerPreferences = "_languagePickerPreferences";
    /**
     * The paid state is stored under the key "isPro", not under a key named for "paid".
     */
    private static final String IS_PAID = "isPro";
    private static final String PLAYBACK_VOLUME = "PLAYBACK_VOLUME";
    /**
     * Null until initialize runs; any get or save call before that throws NullPointerException.
     */
    private static SharedPreferences settings = null;

    public static void setPurchased() {
        saveBoolean(IS_PAID, true);
        isPaidVersion = true;
        isProVersion = true;
    }

    public static void downgradePro() {
        saveBoolean(IS_PAID, false);
        isPaidVersion = false;
        isProVersion = false;
    }

    public static void initialize(Context context) {
        // Only the first call opens a file, so a later locale change does not switch files until
        // the process restarts.
        if (null == settings) {
            settings = context.getSharedPreferences(getPreferencesTag(), Context.MODE_PRIVATE);
        }
    }

    public static void readProVersion() {
        // Utilities.PACKAGE_NAME must be set, because equals is called on it.
        if (Utilities.PACKAGE_NAME.equals(Constants.PAID_PACKAGE)) {
            isPaidVersion = true;
            isProVersion = true;
        } else {
            // This branch reads settings, so initialize must already have run.
            isPaidVersion = settings.getBoolean(IS_PAID, false);
            isProVersion = isPaidVersion;
        }
    }

    public static float getPlaybackSpeed() {
        return getFloat(Constants.PLAYBACK_SPEED, 0.9f);
    }

    public static void setPlaybackSpeed(float playback_speed) {
        saveFloat(Constants.PLAYBACK_SPEED, playback_speed);
    }

    public static float getPlaybackVolume() {
        // The key is private to this class, and the default volume is 1.0.
        return getFloat(PLAYBACK_VOLUME, 1.0f);
    }

    public static int getTextBackgroundColor() {
        return getInt(Constants.TEXT_BACKGROUND_COLOR, Color.WHITE);
    }

    public static void setTextBackgroundColor(int textBackgroundColor) {
        saveInt(Constants.TEXT_BACKGROUND_COLOR, textBackgroundColor);
    }

    public static int getTextColor() {
        return getInt(Constants.TEXT_COLOR, Color.BLACK);
    }

    public static void setTextColor(int textColor) {
        saveInt(Constants.TEXT_COLOR, textColor);
    }

    /**
     * Installs with a translation count of 0 or 1 always pass. From 2 on, the result depends on
     * ColorUtils.isContrastEnough for the stored text and background colors.
     */
    public static boolean checkColorCompatibilityIfUpgrading() {
        boolean upgrade = false;
        if (getInt(Constants.TRANSLATION_USAGE_COUNT, 0) > 1) {
            upgrade = true;
        }
        // Because of short-circuiting, ColorUtils is only called when upgrade is true. Unset
        // colors count as black text on white.
        return !upgrade || ColorUtils.isContrastEnough(TranslatorPreferences.getTextColor(), TranslatorPreferences.getTextBackgroundColor());
    }

    public static String getPreferencesTag() {
        // If getDefaultLocaleShort returns "de", the file name is "gf.translator.en.de".
        return "gf.translator.en." + LanguagesManager.getDefaultLocaleShort();
    }

    private static void saveFloat(String key, float value) {
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();
        prefsPrivateEditor.putFloat(key, value);
        // apply updates the in-memory map at once, writes to disk asynchronously, and reports no
        // failure.
        prefsPrivateEditor.apply();
    }

    private static float getFloat(String key, float defaultFloat) {
        return settings.getFloat(key, defaultFloat);
    }

    public static void saveString(String name, String strValue) {
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();
        prefsPrivateEditor.putString(name, strValue);
        prefsPrivateEditor.apply();
    }

    public static void saveLong(String key, long value) {
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();
        prefsPrivateEditor.putLong(key, value);
        prefsPrivateEditor.apply();
    }

    public static long getLong(String key, long defaultValue) {
        return settings.getLong(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean boolValue) {
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();
        prefsPrivateEditor.putBoolean(key, boolValue);
        prefsPrivateEditor.apply();
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    /**
     * @param defaultValue - Value to return if this preference does not exist
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    /**
     * @return e.g. "en_languagePickerPreferences"
     */
    public static String getLanguagePickerPreferencesName() {
        return LanguagesManager.getDefaultLocaleShort() + LanguagePickerPreferences;
    }

    public static int getDefaultTabIndex() {
        int tabIndex;
        // A stored value of -1 counts as unset, just like a missing key.
        tabIndex = getInt(Constants.DEFAULT_TAB_INDEX, -1);
        if (-1 == tabIndex) {
            // This build default comes from GfContextManager.setDefaultTabIndex. For example, with
            // nothing stored and a build default of -1, the result falls through to 0.
            tabIndex = Utilities.BuildConfig_DEFAULT_TAB_INDEX;
        }
        if (-1 == tabIndex) {
            tabIndex = 0;
        }
        return tabIndex;
    }

    public static void setDefaultTabIndex(int tabIndex) {
        saveInt(Constants.DEFAULT_TAB_INDEX, tabIndex);
    }

    public static int getDailyTipIndex() {
        return getInt(Constants.DAILY_TIPS_INDEX, 0);
    }

    public static void setDailyTipIndex(int randomTipIndex) {
        saveInt(Constants.DAILY_TIPS_INDEX, randomTipIndex);
    }

    /**
     * Overloaded: this version stores the checkbox state, and the no-argument version below reads
     * it back with a default of true.
     */
    public static void showTips(boolean checked) {
        saveBoolean(Constants.DAILY_TIPS_ENABLED, checked);
    }

    public static boolean showTips() {
        return getBoolean(Constants.DAILY_TIPS_ENABLED, true);
    }
}
