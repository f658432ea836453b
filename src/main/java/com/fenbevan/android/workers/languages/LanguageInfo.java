/*
 * Holds a language's display name, code and dictionary file name, filled in by LanguageTable.
 */
package com.fenbevan.android.workers.languages;

class LanguageInfo {
    String name;
    String code;
    String dictionaryFile;

    LanguageInfo(String name, String code, String dictionary) {
        this.name = name;
        this.code = code;
        dictionaryFile = dictionary;
    }
}
