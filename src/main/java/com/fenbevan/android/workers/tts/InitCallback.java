/*
 * Receives the TextToSpeech initialization status, whether success or failure.
 */
package com.fenbevan.android.workers.tts;

public interface InitCallback {

    public void onInitResult(int result);
}
