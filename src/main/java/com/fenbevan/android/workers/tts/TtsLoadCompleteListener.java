/*
 * Once a SoundPool sample loads, plays SpeechPlayer's stored sound once at priority 5, with equal
 * channel volumes and SpeechPlayer.speechRate.
 */
package com.fenbevan.android.workers.tts;

import android.media.SoundPool;

final class TtsLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        SpeechPlayer.soundPool.play(SpeechPlayer.soundId, SpeechPlayer.volume, SpeechPlayer.volume, 5, 0, SpeechPlayer.speechRate);
    }
}
