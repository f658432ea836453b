/*
 * Takes Japanese text in any of the three scripts and stores its hiragana, katakana and romaji
 * forms in RomajiResults, which every call clears first. The input is first turned into hiragana,
 * and both katakana and romaji are then derived from that hiragana. The three transliterators are
 * built once and reused.
 */
package com.fenbevan.android.workers.engine;

import android.icu.text.Transliterator;

/**
 * Converts Japanese between romaji, hiragana and katakana with the platform's ICU
 * transliterators. convert accepts any of the three and fills RomajiResults: hiragana, katakana,
 * and the romaji reading in romaji (the field the kana-to-romaji branch reads) and
 * katakanaToRomaji.
 */
abstract class RomajiConverter {

    private static Transliterator toHiragana;
    private static Transliterator toKatakana;
    private static Transliterator toRomaji;

    /**
     * Synchronized because the transliterators are created lazily and RomajiResults is shared. A
     * null text returns right after the clear, with no results stored.
     */
    static synchronized void convert(String text) {
        RomajiResults.clear();
        if (text == null) return;
        if (toHiragana == null) {
            toHiragana = Transliterator.getInstance("Katakana-Hiragana; Latin-Hiragana");
            toKatakana = Transliterator.getInstance("Hiragana-Katakana");
            toRomaji = Transliterator.getInstance("Hiragana-Latin");
        }
        // "nn" before a vowel is the syllabic n followed by an n-syllable ("konnichiwa"), which
        // the transliterator needs split with an apostrophe.
        String romaji = text.toLowerCase().replaceAll("nn(?=[aiueoy])", "n'n").replaceAll("nn", "n'");
        String hiragana = toHiragana.transliterate(romaji);
        RomajiResults.hiragana = hiragana;
        RomajiResults.katakana = toKatakana.transliterate(hiragana);
        // The transliterator writes "kon'nichiwa"; before another n the apostrophe is not needed.
        RomajiResults.romaji = toRomaji.transliterate(hiragana).replace("n'n", "nn");
        RomajiResults.katakanaToRomaji = RomajiResults.romaji;
    }
}
