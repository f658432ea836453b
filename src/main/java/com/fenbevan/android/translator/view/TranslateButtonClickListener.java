/*
 * Handles the translate button. It logs an event, then shows the keyboard if the source field is
 * blank or runs the fragment's translation otherwise. In both cases it then calls
 * Utilities.hideKeyboard.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

class TranslateButtonClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    TranslateButtonClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.logEvent("translate-button");
        // The text is read from the source field itself rather than from the entry.
        String textToTranslate = fragment.sourceText.getText().toString();
        if (Logger.enabled)
            Logger.log("##### TranslatorFragment: setupTranslationButton: onClick: textToTranslate = " + textToTranslate);
        if (Utilities.isBlank(textToTranslate))
            fragment.showKeyboard();
        else
            fragment.performTranslation();
        Utilities.hideKeyboard();
    }
}
