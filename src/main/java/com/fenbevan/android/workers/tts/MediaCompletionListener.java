/*
 * Bridges MediaPlayer completion to the AudioPlayer's own CompletionListener, which is read at
 * each completion, so a later replacement takes effect.
 */
package com.fenbevan.android.workers.tts;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayer player;

    MediaCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.completionListener.onComplete();
    }
}
