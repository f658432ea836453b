/*
 * Maps each app package name to the LanguageInfo for that build's default language, and reads the
 * entry for the running package through Utilities.packageName. Several packages share the same
 * language, code and dictionary. The three getters each return one field of that entry.
 */
package com.fenbevan.android.workers.languages;

import com.fenbevan.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides methods for getting the language code to be used as the default selected language in a package's 
 * language drop downs.
 */
public abstract class LanguageTable {
    /**
     * Filled once by the static block and never changed afterwards, so lookups need no locking.
     */
    private static final Map<String, LanguageInfo> languageInfos = new HashMap<>();

    static {
        languageInfos.put("com.fenbevan.android.translator.enar.a", new LanguageInfo("Arabic", "ar", "2000_Arabic-English_sentences.anki.txt.db"));
        languageInfos.put("com.fenbevan.android.translator.asian.a", new LanguageInfo("Chinese", "zh", "en-zh_sentences.xml_5.db"));
        languageInfos.put("com.fenbevan.android.translator.ennl.a", new LanguageInfo("Dutch", "nl", "Dutch_English.anki.txt_1.db"));
        languageInfos.put("com.fenbevan.android.translator.ind.a", new LanguageInfo("Hindi", "hi", "tyh_final.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enru.c", new LanguageInfo("Russian", "ru", "EnglishRus.xml_1.db"));
        languageInfos.put("com.fenbevan.android.translator.euro.a", new LanguageInfo("Spanish", "es", "Spanish_%28huge_deck%29.anki.txt_1.db"));
        // An empty dictionary name means this package has no dictionary file; getDefaultDictionary
        // returns "" for it.
        languageInfos.put("com.fenbevan.android.translator.enid.c", new LanguageInfo("Indonesian", "id", ""));
        languageInfos.put("com.fenbevan.android.translator.enth.a", new LanguageInfo("Thai", "th", "mnemosyne_english_to_thai.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.eniw.a", new LanguageInfo("Hebrew", "iw", "hebrew.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enuk.a", new LanguageInfo("Ukrainian", "uk", ""));
        languageInfos.put("com.fenbevan.android.translator.enpt.a", new LanguageInfo("Portuguese", "pt", ""));
        languageInfos.put("com.fenbevan.android.translator.entr.a", new LanguageInfo("Turkish", "tr", "Teach_Yourself_Turkish_Ch.1-5.txt.db"));
        languageInfos.put("com.fenbevan.android.translator.envi.b", new LanguageInfo("Vietnamese", "vi", "vietnamese.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.entl.a", new LanguageInfo("Filipino", "tl", ""));
        languageInfos.put("com.fenbevan.android.translator.enfr.c", new LanguageInfo("French", "fr", "french.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enes.a", new LanguageInfo("Spanish", "es", "Spanish_%28huge_deck%29.anki.txt_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enes.b", new LanguageInfo("Spanish", "es", "Spanish_%28huge_deck%29.anki.txt_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enzh.b", new LanguageInfo("Chinese", "zh", "en-zh_sentences.xml_5.db"));
        languageInfos.put("com.fenbevan.android.translator.deen.a", new LanguageInfo("German", "de", "EnglishGer.xml_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enhi.c", new LanguageInfo("Hindi", "hi", "tyh_final.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enit.a", new LanguageInfo("Italian", "it", "verbi_italiani.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enja.c", new LanguageInfo("Japanese", "ja", "english_kanji+hiragana.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enkr.b", new LanguageInfo("Korean", "ko", "koreandefinitive1.txt_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enes.c", new LanguageInfo("Spanish", "es", "Spanish_%28huge_deck%29.anki.txt_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enfr.a", new LanguageInfo("French", "fr", "french.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enru.a", new LanguageInfo("Russian", "ru", "EnglishRus.xml_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enja.a", new LanguageInfo("Japanese", "ja", "english_kanji+hiragana.xml.db"));
        languageInfos.put("com.fenbevan.android.translator.enko.a", new LanguageInfo("Korean", "ko", "koreandefinitive1.txt_1.db"));
        languageInfos.put("com.fenbevan.android.translator.enzh.a", new LanguageInfo("Chinese", "zh", "en-zh_sentences.xml_5.db"));
    }

    /**
     * Expects Utilities.packageName to be one of the keys above; the name returned is the display
     * name, e.g. "Spanish" for the enes packages.
     */
    public static String getDefaultName() {
        String name = languageInfos.get(Utilities.packageName).name;
        if (name == null) throw new RuntimeException("Default language not defined for " + Utilities.packageName);
        return name;
    }

    /**
     * Used as the fallback target code by Entry.setLangTo and readSelectedLanguagesFromPrefs; it
     * needs the same key to be present as getDefaultName does.
     */
    public static String getDefaultCode() {
        String code = languageInfos.get(Utilities.packageName).code;
        if (code == null) throw new RuntimeException("Default language not defined for " + Utilities.packageName);
        return code;
    }

    /**
     * Returns the file name as stored, which may be "" for packages listed without a dictionary.
     */
    public static String getDefaultDictionary() {
        return languageInfos.get(Utilities.packageName).dictionaryFile;
    }

}
