package com.fenbevan.android.workers.languages;

/**
 * Languages whose words can be listened to.
 */
public abstract class SpeechLanguages {

    public static boolean isSupported(String code) {
        return code != null && !LanguageCodes.excludedTtsLanguages.contains(code)
                && LanguageSupport.hasFallback(code);
    }
}
