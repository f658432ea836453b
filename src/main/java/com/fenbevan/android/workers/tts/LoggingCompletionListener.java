/*
 * Completion listener that only writes an info log line; it does not keep the AudioPlayer
 * argument.
 */
package com.fenbevan.android.workers.tts;

import android.util.Log;

class LoggingCompletionListener implements CompletionListener {

    LoggingCompletionListener(AudioPlayer audioPlayer) {
    }

    @Override
    public void onComplete() {
        Log.i("SpeakWord", "SpeakWord on completed");
    }
}
