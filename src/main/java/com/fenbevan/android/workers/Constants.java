/*
 * String keys and fixed values shared across the app: preference keys, language codes, the paid
 * package name, store links and text-box line limits. TranslatorPreferences reads and writes
 * several of these keys, and compares the paid package name against the running package.
 */
package com.fenbevan.android.workers;

public class Constants {
    public static final String APP_LANGUAGE = "appLanguage";
    public static final String APP_NAME = "Talking Translator";
    public static final String CURRENCY_USAGE_COUNT = "CURRENCY_USAGE_COUNT";
    public static final String DAILY_TIPS_ENABLED = "DAILY_TIPS_ENABLED";
    public static final String DICTIONARY_USAGE_COUNT = "DICTIONARY_USAGE_COUNT";
    public static final String ENTER_IS_NEWLINE = "enterIsNewLine";
    public static final String FINGER_USAGE_COUNT = "FingerUsageCount";
    /**
     * Package-private, so only code in this package uses it; TranslatorPreferences stores the
     * current daily tip under it, defaulting to 0.
     */
    static final String DAILY_TIPS_INDEX = "DAILY_TIPS_INDEX";
    /**
     * Read with a default of -1, which TranslatorPreferences treats as "nothing stored" before
     * falling back to the build default and then to 0.
     */
    public static final String DEFAULT_TAB_INDEX = "defaultTabIndex";
    public static final String FONT_PATH = "fontName";
    public static final String FONT_SIZE = "fontSize";
    public static final String HIRAGANA = "ja-hiragana";
    public static final String KATAKANA = "ja-katakana";
    public static final String LANG_AUTO = "#auto";
    public static final String OCR_USAGE_COUNT = "OcrUsageCount";
    /**
     * When Utilities.PACKAGE_NAME equals this value, readProVersion marks the install as paid
     * without reading any stored flag.
     */
    public static final String PAID_PACKAGE = "com.fenbevan.android.translator.enes.b";
    public static final String DORBENO_USAGE_COUNT = "DORBENO_USAGE_COUNT";
    /**
     * The stored key is "speechRate"; getPlaybackSpeed returns 0.9 when nothing is saved.
     */
    public static final String PLAYBACK_SPEED = "speechRate";
    public static final String PREF_FILE_NAME_FAVORITES = "translator_favorites";
    public static final String ROMAJI = "ja-romaji";
    public static final String SHOW_TEXT_COLOR_PREFERENCE = "showTextColorPreference";
    public static final String TEXT_BACKGROUND_COLOR = "textBackgroundColor";
    public static final String TEXT_COLOR = "textColor";
    /**
     * Once this count is above 1, checkColorCompatibilityIfUpgrading starts checking the contrast
     * of the stored colors.
     */
    public static final String TRANSLATION_USAGE_COUNT = "usageCount";
    public static final String WOTD_NOTIFICATION_ENABLED = "wotdNotificationEnabled";
    public static final String WOTD_NOTIFICATION_KEEP = "wotdNotificationKeep";
    public static final String WOTD_USAGE_COUNT = "WotdUsageCount";
    public static final String PREF_FILE_NAME_HISTORY = null;
    public static final String Chinese_simplified = "zh-CN";
    public static final String Chinese_traditional = "zh-TW";
    public static final String Chinese_pinyin = "zh-pinyin";
    /**
     * The fields from here down are not final, so other code can reassign them at runtime, unlike
     * the constants above.
     */
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.fenbevan.android.translator.enes.a";
    public static String AMAZON_STORE_URL = "http://www.amazon.com/gp/mas/dl/android?p=com.fenbevan.android.translator.enes.a";
    public static String MARKET_URL = "market://details?id=com.fenbevan.android.translator.enes.b";
    public static String BROWSER_URL = "https://play.google.com/store/apps/details?id=com.fenbevan.android.translator.enes.b";
    public static int TEXT_EDIT_MIN_LINES = 3;
    public static int TEXT_EDIT_MAX_LINES = 7;
}
