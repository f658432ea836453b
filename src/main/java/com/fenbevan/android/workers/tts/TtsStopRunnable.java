/*
 * Advances SpeechPlayer to its next queued chunk when run.
 */
package com.fenbevan.android.workers.tts;

final class TtsStopRunnable implements Runnable {

    @Override
    public void run() {
        SpeechPlayer.speakNextChunk();
    }

}
