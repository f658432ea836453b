package com.fenbevan.android.workers.languages;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What the app can do for a language beyond translating it.
 */
public abstract class LanguageSupport {

    /** Languages the downloaded-audio speech (the fallback when the device has no voice) covers. */
    private static final Set<String> audioFallback = new HashSet<>(Arrays.asList(
            "af", "ar", "bn", "bs", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fi",
            "fr", "gu", "hi", "hr", "hu", "hy", "id", "is", "it", "iw", "ja", "ja-hiragana",
            "ja-katakana", "jw", "km", "kn", "ko", "la", "lv", "mk", "ml", "mr", "my", "ne", "nl",
            "no", "pl", "pt", "ro", "ru", "si", "sk", "sq", "sr", "su", "sv", "sw", "ta", "te", "th",
            "tl", "tr", "uk", "ur", "vi", "zh", "zh-CN", "zh-TW"));

    /** Languages written without spaces between words, whose text can't be split into words. */
    private static final Set<String> noWordSpaces = new HashSet<>(Arrays.asList(
            "zh", "zh-CN", "zh-TW", "ja", "ja-hiragana", "ja-katakana", "th", "lo", "km", "my"));

    /** True when speech for the language can be played from downloaded audio. */
    public static boolean hasFallback(String code) {
        return code != null && audioFallback.contains(code);
    }

    /** True when a translation in this language can be shown as separately clickable words. */
    public static boolean supportsWordLinks(String code) {
        return code != null && !"auto".equals(code) && !noWordSpaces.contains(code);
    }
}
