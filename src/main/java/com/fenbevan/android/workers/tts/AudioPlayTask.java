/*
 * Plays a file through the AudioPlayer's shared MediaPlayer on whatever thread runs this task. It
 * resets the player, loads the file by descriptor, prepares synchronously and starts. Failures in
 * the busy check or in loading are logged, never thrown.
 */
package com.fenbevan.android.workers.tts;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

class AudioPlayTask implements Runnable {
    final AudioPlayer player;
    final File file;
    AudioPlayTask(AudioPlayer player, File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // A busy player is left alone, so this file is dropped, not queued.
            if (player.mediaPlayer.isPlaying()) {
                return;
            }
        }
        catch (Exception e) {
            Log.e("SpeakWord",
                    "Error loading audio. Maybe it is race condition", e);
            return;
        }
        try {
            FileInputStream fis = null;
            try {                
                fis = new FileInputStream(file);
                // reset returns the shared player to idle so that a new data source can be set.
                player.mediaPlayer.reset();
                player.mediaPlayer
                        .setDataSource(fis.getFD());
                // prepare blocks this thread until the file is ready to play.
                player.mediaPlayer.prepare();
                player.mediaPlayer.start();                      
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }             
        }
        catch (Exception e) {
            Log.e("SpeakWord",
                    "Error loading audio. Maybe it is race condition", e);
        }   
    }
}
