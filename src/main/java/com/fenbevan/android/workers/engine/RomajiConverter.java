package com.fenbevan.android.workers.engine;

import android.icu.text.Transliterator;

/**
 * Converts Japanese between romaji, hiragana and katakana with the platform's ICU
 * transliterators. convert accepts any of the three and fills RomajiResults: hiragana, katakana,
 * and the romaji reading in romajiToKatakana (the field the kana-to-romaji branch reads) and
 * katakanaToRomaji.
 */
abstract class RomajiConverter {

    private static Transliterator toHiragana;
    private static Transliterator toKatakana;
    private static Transliterator toRomaji;

    static synchronized void convert(String text) {
        RomajiResults.clear();
        if (text == null) return;
        if (toHiragana == null) {
            toHiragana = Transliterator.getInstance("Katakana-Hiragana; Latin-Hiragana");
            toKatakana = Transliterator.getInstance("Hiragana-Katakana");
            toRomaji = Transliterator.getInstance("Hiragana-Latin");
        }
        String hiragana = toHiragana.transliterate(text.toLowerCase());
        RomajiResults.hiragana = hiragana;
        RomajiResults.katakana = toKatakana.transliterate(hiragana);
        RomajiResults.romajiToKatakana = toRomaji.transliterate(hiragana);
        RomajiResults.katakanaToRomaji = RomajiResults.romajiToKatakana;
    }
}
