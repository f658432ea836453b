/*
 * Single-method hook that runs when audio playback completes.
 */
package com.fenbevan.android.workers.tts;

public interface CompletionListener {

    public void onComplete();
}
