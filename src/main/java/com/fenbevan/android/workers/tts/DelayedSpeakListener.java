/*
 * Completion callback for segmented slow speech: when a segment finishes and more remain, it posts
 * ChunkSpeakTask to the main handler 10 ms later to speak the next segment.
 */
package com.fenbevan.android.workers.tts;

import com.fenbevan.utils.Utilities;

final class DelayedSpeakListener implements SpeechCallback {
    final TtsManager manager;

    DelayedSpeakListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSpeechDone(String textToSpeak) {
        if(TtsManager.segmentIndex >= TtsManager.segments.length) {
            return;
        }
        Utilities.mainHandler.postDelayed(new ChunkSpeakTask(this), 10);
    }
}
