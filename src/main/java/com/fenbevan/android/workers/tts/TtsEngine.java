/*
 * Contract for speech engines: speaking with a completion callback, voice, language and rate
 * settings, engine listing, stop and destroy. NoOpTtsEngine implements it by doing nothing.
 */
package com.fenbevan.android.workers.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.List;
import java.util.Set;

public interface TtsEngine {

    public void setTextList(List<String> texts);

    public String getDefaultEngine();

    public void speak(String text, SpeechCallback speechCallback);

    public Set<Voice> getVoices();

    public void destroy();

    public int checkLanguageAvailability(Voice currentVoice);

    public Voice getCurrentVoice();

    public List<TextToSpeech.EngineInfo> getEngines();

    public void setLanguage(String language);

    public int getState();

    public int setSpeechRate(float f);

    public void stop();

}
