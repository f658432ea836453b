/*
 * Routes one translation request. translate first tries local script conversions: Japanese romaji
 * and kana pairs go through RomajiConverter, and Chinese and pinyin pairs go through
 * PinyinConverter. A handler either finishes the entry, passes it to TranslationDispatcher, or
 * rewrites its language or text and lets it fall through. Whatever is left goes to
 * OfflineTranslator.useOfflineTranslator with a RetryCallback wrapping the caller's callback.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

public abstract class TranslationManager {

    /**
     * Skips handleRomaji, handleChinese and the RetryCallback wrapper; the entry reaches
     * OfflineTranslator.translateEntry unchanged.
     */
    public static void translateDirect(Entry entry) {
        OfflineTranslator.translateEntry(entry);
    }

    public static void reset() {
        TranslationDispatcher.reset();
    }

    /**
     * Order matters because handleRomaji may rewrite langFrom or fromText before handleChinese and
     * the offline path see the entry. A handler returns true once it has called callback.onComplete
     * or handed the entry to the dispatcher.
     */
    public static void translate(Entry entry, final TranslationCallback callback) {

        if (handleRomaji(entry, callback)) {
            return;
        }
        if (handleChinese(entry, callback)) {
            return;
        }
        // The entry may arrive here with langFrom set to "ja", its text rewritten by
        // PinyinConverter.toTonedPinyin, or langTo set to "zh-CN" by the handlers.
        OfflineTranslator.useOfflineTranslator(entry, new RetryCallback(callback, entry));
    }

    //////////////////////

    private static boolean handleRomaji(Entry entry, TranslationCallback callback) {
        // Stays null when no branch matches, and the entry is then returned untouched with false.
        String translation = null;

        // The four exact pairs are tested before the broader checks below. If they came later,
        // ja-romaji to ja-katakana would be dispatched instead of converted.
        if ("ja-romaji".equals(entry.getLangFrom()) && "ja-katakana".equals(entry.getLangTo())) {

            RomajiConverter.convert(entry.getFromText());
            translation = RomajiResults.katakana;

        } else if ("ja-romaji".equals(entry.getLangFrom()) && "ja-hiragana".equals(entry.getLangTo())) {

            RomajiConverter.convert(entry.getFromText());
            translation = RomajiResults.hiragana;

        } else if ("ja-katakana".equals(entry.getLangFrom()) && "ja-hiragana".equals(entry.getLangTo())) {

            RomajiConverter.convert(entry.getFromText());
            // Katakana to hiragana also reads the hiragana field after conversion.
            translation = RomajiResults.hiragana;

        } else if ("ja-hiragana".equals(entry.getLangFrom()) && "ja-katakana".equals(entry.getLangTo())) {

            RomajiConverter.convert(entry.getFromText());
            translation = RomajiResults.katakana;

        } else if ("ja-hiragana".equals(entry.getLangFrom()) || "ja-katakana".equals(entry.getLangFrom())) {

            if ("ja-romaji".equals(entry.getLangTo())) {

                RomajiConverter.convert(entry.getFromText());
                // Kana to romaji reads the romaji field.
                translation = RomajiResults.romaji;
            } else {

                // kana source is translated as plain Japanese
                entry.setLangFrom("ja");
                // false lets handleChinese and then the offline path take the entry with its new
                // langFrom.
                return false;
            }
        } else if ("ja-romaji".equals(entry.getLangFrom())) {

            // ja-romaji to any target that is not kana. Example: romaji to "en" is converted to
            // hiragana and dispatched with langFrom "ja". If conversion gives blank text, the
            // romaji text is kept but still labelled "ja".
            RomajiConverter.convert(entry.getFromText());
            translation = RomajiResults.hiragana;
            if (!Utilities.isBlank(translation)) {
                entry.setFromText(translation);
            }
            entry.setLangFrom("ja");
            TranslationDispatcher.dispatch(entry, callback);
            // Returns true even though the dispatcher, not this method, completes the entry.
            return true;
        }


        // A blank conversion result, such as from empty source text, returns false, so the entry
        // falls through unchanged.
        if (!Utilities.isBlank(translation)) {
            entry.setTranslatedText(translation);
            entry.success = true;
            entry.engine = "romaji";
            callback.onComplete();
            return true;
        }

        return false;
    }

    ///////////////////////

    private static boolean handleChinese(Entry entry, TranslationCallback callback) {
        String translation = null;

        if (Logger.enabled) {
            Logger.log("##### TranslationManager: handleChinese: entry = " + entry);
        }

        // Any Chinese variant to zh-pinyin is converted locally and completes here.
        if (("zh-CN".equals(entry.getLangFrom()) || "zh-TW".equals(entry.getLangFrom()) || "zh".equals(entry.getLangFrom())) &&
                "zh-pinyin".equals(entry.getLangTo())) {
            translation = PinyinConverter.toSpacedPinyin(entry.getFromText());
            if (Logger.enabled) {
                Logger.log("##### TranslationManager: handleChinese: translation = " + translation);
            }
        } else if ("zh-pinyin".equals(entry.getLangFrom()) &&
                (entry.getLangTo().equals("zh-CN") || entry.getLangTo().equals("zh-TW"))) {
            // For pinyin to zh-CN or zh-TW, the toTonedPinyin output is the final result.
            translation = PinyinConverter.toTonedPinyin(entry.getFromText());
        } else if ("zh-pinyin".equals(entry.getLangFrom())) {

            // For pinyin to any other target, the text is rewritten but langFrom stays
            // "zh-pinyin", and false sends it on to the offline path.
            translation = PinyinConverter.toTonedPinyin(entry.getFromText());

            if (Logger.enabled) {
                Logger.log("##### TranslationManager: handleChinese: entry.FromText = " + entry.getFromText() + ", translation = " + translation);
            }

            if (!Utilities.isBlank(translation)) {
                entry.setFromText(translation);
            }

            return false;

        } else if ("zh-pinyin".equals(entry.getLangTo())) {

            // A non-Chinese source to zh-pinyin is translated to zh-CN instead; for example, en to
            // zh-pinyin yields Chinese text, not pinyin.
            entry.setLangTo("zh-CN");

            return false;
        }

        // Only the two conversion branches reach here; a blank result falls through with both
        // languages unchanged.
        if (!Utilities.isBlank(translation)) {
            entry.setTranslatedText(translation);
            entry.success = true;
            entry.engine = "pinyin";
            callback.onComplete();
            return true;
        }

        return false;
    }

}
