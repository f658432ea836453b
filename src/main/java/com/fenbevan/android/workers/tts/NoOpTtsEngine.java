/*
 * Engine that speaks nothing. speak reports completion at once, and queries return null, -1, 0 or
 * LANG_NOT_SUPPORTED. setTextList, setLanguage, stop and destroy do nothing.
 */
package com.fenbevan.android.workers.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.List;
import java.util.Set;

public class NoOpTtsEngine implements TtsEngine {

    @Override
    public void speak(String text, SpeechCallback speechCallback) {
        // The callback fires on the caller's thread with the same text, so code waiting for
        // completion goes on.
        if (speechCallback != null) {
            speechCallback.onSpeechDone(text);
        }
    }

    @Override
    public void setTextList(List<String> texts) {

    }

    @Override
    public String getDefaultEngine() {
        return null;
    }

    @Override
    public Set<Voice> getVoices() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int checkLanguageAvailability(Voice currentVoice) {
        // Every voice, null included, is reported as unsupported.
        return TextToSpeech.LANG_NOT_SUPPORTED;
    }

    @Override
    public Voice getCurrentVoice() {
        return null;
    }

    @Override
    public List<TextToSpeech.EngineInfo> getEngines() {
        return null;
    }

    @Override
    public void setLanguage(String language) {

    }

    @Override
    public int getState() {
        return -1;
    }

    @Override
    public int setSpeechRate(float speechRate) {
        // Returns 0 without storing the rate.
        return 0;
    }

    @Override
    public void stop() {

    }
}
