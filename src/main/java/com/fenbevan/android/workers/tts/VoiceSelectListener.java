/*
 * Item-click handler for a voice list: which indexes voices, so the list must be in the order
 * shown, and the chosen Voice goes to TtsVoiceManager.onVoiceSelected.
 */
package com.fenbevan.android.workers.tts;

import android.content.DialogInterface;
import android.speech.tts.Voice;

import java.util.List;

final class VoiceSelectListener implements DialogInterface.OnClickListener {
    final String lang;
    final List voices;
    final String text;

    VoiceSelectListener(String lang, List voices, String text) {
        this.lang = lang;
        this.voices = voices;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TtsVoiceManager.onVoiceSelected(lang, (Voice) voices.get(which), text);
    }
}
