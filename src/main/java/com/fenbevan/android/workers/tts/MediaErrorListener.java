/*
 * On a media error, logs both codes, releases the player and returns false, which tells
 * MediaPlayer the error was unhandled, so it then calls the completion listener.
 */
package com.fenbevan.android.workers.tts;

import android.media.MediaPlayer;

import com.fenbevan.utils.Logger;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (Logger.enabled) Logger.log("### Media: setupMediaPlayerListeners: onError: what = " + what + ", extra = " + extra);
        if (player != null) {
            player.release();
        }
        return false;
    }

}
