/*
 * Neutral-button handler of the settings dialog: any click opens TtsVoiceManager's voice chooser
 * for the stored language and text.
 */
package com.fenbevan.android.workers.tts;

import android.content.DialogInterface;

final class VoiceChangeListener implements DialogInterface.OnClickListener {
    final String lang;
    final String text;

    VoiceChangeListener(String lang, String text) {
        this.lang = lang;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TtsVoiceManager.showVoiceChooser(lang, text);
    }
}
