/*
 * Handler for the neutral Close button of the language mismatch dialog that
 * TranslatorFragment.handleLanguageIdentification builds. It only dismisses the dialog, and it
 * does not store the fragment it is given.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

class LanguageMismatchCloseListener implements DialogInterface.OnClickListener {
    LanguageMismatchCloseListener(TranslatorFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Any Exception from dismissing is ignored so the click does not throw.
            dialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
