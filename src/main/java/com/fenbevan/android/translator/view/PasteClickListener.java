/*
 * Click handler that setupPasteButton in TranslatorFragment attaches to the paste button. Each tap
 * first logs a "paste" event and then asks the fragment to load its source text from the
 * clipboard.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

/**
 * The paste button: the clipboard's text becomes the source text.
 */
class PasteClickListener implements View.OnClickListener {
    /**
     * Kept so each click can reach pasteFromClipboard on the fragment that created this listener.
     */
    final TranslatorFragment fragment;

    PasteClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.logEvent("paste");
        fragment.pasteFromClipboard();
    }
}
