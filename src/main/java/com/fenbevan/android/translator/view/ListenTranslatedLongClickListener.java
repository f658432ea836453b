/*
 * On a long press, passes the translation listen button, the entry's target language and its
 * translated text to TtsManager.showSettingsDialog, then logs an event.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;

class ListenTranslatedLongClickListener implements View.OnLongClickListener {
    final TranslatorFragment fragment;

    ListenTranslatedLongClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        TtsManager.showSettingsDialog(fragment.listenTranslationButton,
                fragment.entry.getLangTo(),
                fragment.entry.getTranslatedText());
        AnalyticsManager.logEvent("listen-long");
        // Returning false reports the long press as not consumed, so Android can still deliver a
        // normal click when the finger lifts.
        return false;
    }
}
