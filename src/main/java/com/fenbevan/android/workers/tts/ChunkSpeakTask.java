/*
 * Speaks the next entry of TtsManager's shared segment array, advances the shared index, and
 * passes a new completion listener so the following segment comes next.
 */
package com.fenbevan.android.workers.tts;

class ChunkSpeakTask implements Runnable {
    final DelayedSpeakListener owner;

    ChunkSpeakTask(DelayedSpeakListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (TtsManager.segmentIndex < TtsManager.segments.length) {
            owner.manager.speak(TtsManager.segments[TtsManager.segmentIndex++], TtsManager.completionListener(owner.manager));
        }
    }
}
