/*
 * Plays audio in two ways. speakText turns text into a text-to-speech URL and hands it to a shared
 * StreamingMediaPlayer. The playMedia overloads open a file or a URL in a new MediaPlayer, and
 * doPlay wires that player to start once prepared and to release itself on completion or error.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class Media {

    /**
     * A single instance shared by all speakText calls, which the synchronized method serializes.
     */
    private static StreamingMediaPlayer player = new StreamingMediaPlayer();

    // LANG and TEXT are replaced with the language code and the encoded text
    private static String speakUrl = "http://translate.google.com/translate_tts?tl=LANG&q=TEXT"; 


    public synchronized static boolean speakText(String text, String lang, Activity activity) {
        boolean played = false;

        if (text != null) {
            try {
                // Newlines become a spoken pause before encoding; for hi\nthere the query becomes
                // hi+.+there.
                String listenString = URLEncoder.encode(text.replace("\n", " . "), "UTF-8");
                // lang is inserted as given, without encoding.
                String url = speakUrl.replace("LANG", lang).replace("TEXT", listenString);
                Main.log("#### listenText: url = " + url);

                player.startStreaming(activity, url);
                // True means only that streaming started without an exception, not that playback
                // finished.
                played = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return played;
    }


    public static void playMedia(File file) throws IllegalArgumentException, IllegalStateException, IOException {

        FileInputStream fis = new FileInputStream(file);

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fis.getFD());
        // The player keeps its own copy of the descriptor, so the stream can be closed now.
        fis.close();

        doPlay(mediaPlayer);
    }

    public static void playMedia(String audioUrl) throws IllegalArgumentException, IllegalStateException, IOException {

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(audioUrl);

        doPlay(mediaPlayer);
    }

    static private void doPlay(MediaPlayer mediaPlayer) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Preparation runs in the background, so start is called from the prepared callback rather
        // than here.
        mediaPlayer.prepareAsync();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Main.log("listenTransation: onPrepared");
                mp.start();
                Main.log("listenTransation: onPrepared, start called");
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Main.log("listenTransation: onCompletion");

                if (mp != null) {
                    // Each MediaPlayer made by playMedia is released here or in the error
                    // callback; callers keep no reference to it.
                    mp.release();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Main.log("listenTransation: onError: code = " + what + ", code2 = " + extra);
                if (mp != null) {
                    mp.release();
                }
                // Returning false marks the error as not handled by this listener.
                return false;
            }
        });
    }
}
