/*
 * Told which text finished speaking, or was treated as finished.
 */
package com.fenbevan.android.workers.tts;

public interface SpeechCallback {

    public void onSpeechDone(String textToSpeak);
}
