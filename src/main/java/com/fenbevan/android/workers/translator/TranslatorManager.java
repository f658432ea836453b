/*
 * Public entry for translation that handles some script conversions locally and sends everything
 * else to TranslationManager. performTranslation resets Entry.success, then asks isJapanese and
 * isChinese in that order. A true result means the request is finished or already dispatched;
 * false lets the next step run. Either helper may first rewrite the entry's text or languages, so
 * later steps see the converted form. Local results go out through static Entry fields and
 * translationSuccessful.
 */
package com.fenbevan.android.workers.translator;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.utils.Utilities;

public class TranslatorManager {
        
    /**
     * Runs the blocking probe, so call it off the UI thread; true also covers the redirect case.
     */
    public static boolean initializeTranslationEngine() {
        return TranslationManager.checkTranslationServerAccessibleAndCreateWebview();
    }
    
    public static void performTranslation(Entry entry, TranslationCallback translationCallback) {
        // Cleared first so that a success left by an earlier request is not read as this one's.
        Entry.success = false;
        // Order matters: romaji to a non-kana target is dispatched inside isJapanese and never
        // reaches isChinese.
        if (isJapanese(entry, translationCallback)) return;
        if (isChinese(entry, translationCallback)) return;
        TranslationManager.performTranslation(entry, translationCallback);
    }
    
    private static boolean isChinese(Entry entry, TranslationCallback translationCallback) {
        boolean result = false;
        String translation = null;
        if (Utilities.debug) Utilities.log("##### TranslationManager: isChinese: entry = " + entry);
        // Chinese to pinyin converts locally; to any other target, translation stays null and the
        // request goes online unchanged.
        if ("zh-CN".equals(entry.getLangFrom()) || "zh-TW".equals(entry.getLangFrom())) {
            if ("zh-pinyin".equals(entry.getLangTo())) {
                translation = PinyinHandler.zhToPinyin(entry.getFromText());
            }
        }
        else if ("zh-pinyin".equals(entry.getLangFrom())) {
            if (entry.getLangTo().equals("zh-CN") || entry.getLangTo().equals("zh-TW")) {
                translation = PinyinHandler.pinyinToZh(entry.getFromText());
            }
            else {
                // When the characters come back non-empty they replace the pinyin source, and
                // false is returned so the online service translates characters instead; otherwise
                // the pinyin is sent as is.
                translation = PinyinHandler.pinyinToZh(entry.getFromText());
                if (Utilities.debug) Utilities.log("##### TranslationManager: isChinese: entry.FromText = " + entry.getFromText() + ", translation = " + translation);
                if (!Utilities.isEmpty(translation)) {
                    // fetch translation for the Mandarin text
                    entry.setFromText(translation);
                }
                return result;
            }
        }
        else if ("zh-pinyin".equals(entry.getLangTo())) {
            // Pinyin output exists only locally, so any other source headed for pinyin is
            // retargeted to zh-CN and translated online.
            entry.setLangTo("zh-CN");
            return result;
        }
        if (!Utilities.isEmpty(translation)) {
            Entry.translatedTextString = translation;
            // The romanization and typo fields are cleared so that values from an earlier online
            // result do not stay with this local one.
            Entry.romanizationFromText = null;
            Entry.romanizationToText = null;
            Entry.typoSuggestionString = null;
            Entry.success = true;
            translationCallback.translationSuccessful();
            result = true;
        }
        return result;
    }
    
    private static boolean isJapanese(Entry entry, TranslationCallback translationCallback) {
        boolean result = false;
        String translation = null;
        if ("ja-romaji".equals(entry.getLangFrom()) && "ja-katakana".equals(entry.getLangTo())) {
            // convert writes its results into static JapaneseRomaji.Output fields, so each branch
            // calls it before reading the field it needs.
            JapaneseRomaji.convert(entry.getFromText());
            translation = JapaneseRomaji.Output.katakana;
        }
        else if ("ja-romaji".equals(entry.getLangFrom()) && "ja-hiragana".equals(entry.getLangTo())) {
            JapaneseRomaji.convert(entry.getFromText());
            translation = JapaneseRomaji.Output.hiragana;
        }
        else if ("ja-katakana".equals(entry.getLangFrom()) && "ja-hiragana".equals(entry.getLangTo())) {
            JapaneseRomaji.convert(entry.getFromText());
            translation = JapaneseRomaji.Output.hiragana;
        }
        else if ("ja-hiragana".equals(entry.getLangFrom()) && "ja-katakana".equals(entry.getLangTo())) {
            JapaneseRomaji.convert(entry.getFromText());
            translation = JapaneseRomaji.Output.katakana;
        }
        else if ("ja-hiragana".equals(entry.getLangFrom()) || "ja-katakana".equals(entry.getLangFrom())) {
            if ("ja-romaji".equals(entry.getLangTo())) {
                JapaneseRomaji.convert(entry.getFromText());
                translation = JapaneseRomaji.Output.romaji;
            }
            else {
                entry.setLangFrom("ja");
                entry.setLangFromLong("Japanese");
                return result;
            }
        }
        else if ("ja-romaji".equals(entry.getLangFrom())) {
            // Romaji to any other target is converted to hiragana, relabelled as Japanese and
            // dispatched online from here.
            JapaneseRomaji.convert(entry.getFromText());
            translation = JapaneseRomaji.Output.hiragana;
            if (!Utilities.isEmpty(translation)) {
                // fetch translation for the Japanese Kana text
                entry.setFromText(translation);
            }
            entry.setLangFrom("ja");
            entry.setLangFromLong("Japanese");
            TranslationManager.performTranslation(entry, translationCallback);
            // Sent here, so performTranslation must not send it again.
            return true;
        }
        else if ("ja-hiragana".equals(entry.getLangTo()) || "ja-katakana".equals(entry.getLangTo())) {
            return result;
        }
        // An empty conversion returns false, so the later steps run with the entry as it stands.
        if (!Utilities.isEmpty(translation)) {
            Entry.translatedTextString = translation;
            Entry.romanizationFromText = null;
            Entry.romanizationToText = null;
            Entry.typoSuggestionString = null;
            Entry.success = true;
            translationCallback.translationSuccessful();
            result = true;
        }
        return result;
    }    
}
