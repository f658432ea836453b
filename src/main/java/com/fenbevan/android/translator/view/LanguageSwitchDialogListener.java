/*
 * Handles a dialog button by calling the fragment's switchLanguages and logging an analytics
 * event. Then it dismisses the dialog and swallows any exception the dismiss throws.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

import com.fenbevan.utils.AnalyticsManager;

class LanguageSwitchDialogListener implements DialogInterface.OnClickListener {
    final TranslatorFragment fragment;

    LanguageSwitchDialogListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.switchLanguages();
        AnalyticsManager.logEvent("translate-lang-identified-switch");
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
