/*
 * Reports the interface language, either from the JVM default locale or from a context's resource
 * configuration, as a code or as an English name.
 */
package com.fenbevan.android.workers.language;

import android.content.Context;

import java.util.Locale;

/**
 * The device's interface language.
 */
public abstract class LanguagesManager {

    /** Two-letter code of the default locale, e.g. "en". */
    public static String getDefaultLocaleShort() {
        return Locale.getDefault().getLanguage();
    }

    /** Two-letter code of the locale the context's resources use. */
    public static String getDefaultLocaleShort(Context context) {
        // The first entry of the configuration's locale list is the primary locale.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** English name of the default locale's language in lower case, e.g. "english". */
    public static String getDefaultLangLowercase() {
        // A German default locale gives "german". The display language is fixed to English, so the
        // result does not depend on the device's language.
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
    }
}
