/*
 * Starts playback as soon as the MediaPlayer reports it is prepared, logging before and after the
 * start call when logging is enabled.
 */
package com.fenbevan.android.workers.tts;

import android.media.MediaPlayer;

import com.fenbevan.utils.Logger;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer player) {
        if (Logger.enabled) Logger.log("### Media: setupMediaPlayerListeners: onPrepared");
        player.start();
        if (Logger.enabled) Logger.log("### Media: setupMediaPlayerListeners: onPrepared, start called");
    }

}
