/*
 * Handles the dialog button that accepts a detected language. It stores that language as the
 * entry's source, refreshes the language UI, logs an event and retranslates. The dialog is
 * dismissed last, after the translation has started, and any exception from the dismiss is
 * swallowed.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

import com.fenbevan.utils.AnalyticsManager;

class LanguageIdentifiedDialogListener implements DialogInterface.OnClickListener {
    final TranslatorFragment fragment;
    final String language;

    LanguageIdentifiedDialogListener(TranslatorFragment fragment, String language) {
        this.fragment = fragment;
        this.language = language;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.entry.setLangFrom(language);
        fragment.updateLanguageUI();
        AnalyticsManager.logEvent("translate-lang-identified");
        fragment.performTranslation();
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
