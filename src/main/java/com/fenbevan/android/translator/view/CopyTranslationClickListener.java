/*
 * Copies the entry's translated text to the clipboard and confirms with a toast. First it logs a
 * copy-translation analytics event carrying that text in the shared parameter map, which is
 * cleared before filling.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.ShareHelper;
import com.fenbevan.utils.ToastHelper;

class CopyTranslationClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    CopyTranslationClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("text", fragment.entry.getTranslatedText());
        AnalyticsManager.logEventWithParams("copy-translation", AnalyticsManager.params);
        ShareHelper.copyToClipboard(fragment.entry.getTranslatedText());
        ToastHelper.showToast("Copied to clipboard");
    }
}
