package com.fenbevan.android.workers.offline;

/** Receives the text an offline package translated. */
public interface TranslationListener {
    void onTranslationDone(String translation);
}
