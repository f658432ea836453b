package com.fenbevan.android.workers.tts;

import android.speech.tts.TextToSpeech;

import com.fenbevan.utils.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Runs the engine's init result only after the engine's init lock is free.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {

    final PlatformTtsEngine engine;

    TtsInitListener(PlatformTtsEngine engine) {
        this.engine = engine;
    }

    /*
     * This is called when the engine is initialized
     * 
     * @see android.speech.tts.TextToSpeech.OnInitListener#onInit(int)
     */
    @Override
    public void onInit(int status) {
        // Wait until the engine has released its init lock before going on.
        try {
            // Try to acquire the lock without waiting first, then wait
            // up to the timeout.
            if (!engine.initLock.tryLock()) {
                // On timeout it returns without calling onInitSuccess or initCallback.
                if (!engine.initLock.tryLock(PlatformTtsEngine.INIT_TIMEOUT_SECONDS,
                    TimeUnit.SECONDS)) {
                    if (Logger.enabled) {
                        Logger
                            .log("### AnyMemoTtsImpl: onInit: TTS init timed out");
                    }
                    return;
                }
            }
            // The lock is taken only to wait until the engine lets go of it, then released at
            // once.
            engine.initLock.unlock();
        }
        catch (InterruptedException e) {
            if (Logger.enabled) {
                Logger
                    .log("### AnyMemoTtsImpl: onInit: TTS init lock waiting is interrupted.");
            }
        }

        if (status == TextToSpeech.SUCCESS) {
            engine.onInitSuccess();
        }
        else {
            if (Logger.enabled) {
                Logger
                    .log("### AnyMemoTtsImpl: onInit: Failed to initialize.");
            }

        }
        // The callback gets the raw status, whether or not init succeeded.
        if (engine.initCallback != null) {
            engine.initCallback.onInitResult(status);
        }
    }
}
