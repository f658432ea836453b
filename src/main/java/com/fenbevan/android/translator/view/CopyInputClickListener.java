/*
 * Copies the entry's source text to the clipboard and confirms with a toast. First it logs a
 * copy-input analytics event carrying that text in the shared parameter map, which is cleared
 * before filling.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.ShareHelper;
import com.fenbevan.utils.ToastHelper;

class CopyInputClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    CopyInputClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("text", fragment.entry.getFromText());
        AnalyticsManager.logEventWithParams("copy-input", AnalyticsManager.params);
        ShareHelper.copyToClipboard(fragment.entry.getFromText());
        ToastHelper.showToast("Copied to clipboard");
    }
}
