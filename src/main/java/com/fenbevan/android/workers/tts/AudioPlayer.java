package com.fenbevan.android.workers.tts;

import android.media.MediaPlayer;

/**
 * One MediaPlayer for local audio files (played by AudioPlayTask), reporting each finished file to
 * completionListener.
 */
class AudioPlayer {
    final MediaPlayer mediaPlayer = new MediaPlayer();
    CompletionListener completionListener = new LoggingCompletionListener(this);

    AudioPlayer() {
        mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
    }
}
