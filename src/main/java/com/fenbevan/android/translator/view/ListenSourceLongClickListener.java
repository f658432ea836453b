/*
 * On a long press, passes the source listen button, the entry's source language and its source
 * text to TtsManager.showSettingsDialog, then logs an event.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;

class ListenSourceLongClickListener implements View.OnLongClickListener {
    final TranslatorFragment fragment;

    ListenSourceLongClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        TtsManager.showSettingsDialog(fragment.listenInputButton,
                fragment.entry.getLangFrom(),
                fragment.entry.getFromText());
        AnalyticsManager.logEvent("listenSource-long");
        // Returning false reports the long press as not consumed, so Android can still deliver a
        // normal click when the finger lifts.
        return false;
    }
}
