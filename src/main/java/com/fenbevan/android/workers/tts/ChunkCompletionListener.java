/*
 * When a MediaPlayer finishes, plays the next queued chunk from SpeechPlayer.pendingChunks, or
 * logs a "Google" speak event once that queue is empty.
 */
package com.fenbevan.android.workers.tts;

import android.media.MediaPlayer;

import com.fenbevan.utils.Logger;

final class ChunkCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer player) {
        if (Logger.enabled) Logger.log("### Media: setupMediaPlayerListeners: onCompletion");
        if (SpeechPlayer.pendingChunks.size() > 0) {
            SpeechPlayer.speakNextChunk();
        } else {
            SpeechPlayer.logSpeakEvent("Google");
        }
    }

}
