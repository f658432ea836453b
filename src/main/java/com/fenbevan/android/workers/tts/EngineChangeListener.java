/*
 * Positive-button handler of the settings dialog: for any button index, it passes the engine list,
 * language and text to TtsVoiceManager.openTtsSettings.
 */
package com.fenbevan.android.workers.tts;

import android.content.DialogInterface;

import java.util.List;

final class EngineChangeListener implements DialogInterface.OnClickListener {
    final List engines;
    final String lang;
    final String text;

    EngineChangeListener(List engines, String lang, String text) {
        this.engines = engines;
        this.lang = lang;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TtsVoiceManager.openTtsSettings(engines, lang, text);
    }
}
