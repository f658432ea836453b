/*
 * Static fields shared across calls. TranslationManager reads them right after
 * RomajiConverter.convert. clear sets romaji, hiragana and katakana to null but leaves
 * katakanaToRomaji.
 */
package com.fenbevan.android.workers.engine;

abstract class RomajiResults {
    static boolean debugEnabled;
    static String romaji;
    static String katakanaToRomaji;
    static String hiragana;
    static String katakana;

    public static void clear() {
        romaji = null;
        hiragana = null;
        katakana = null;
    }
}
