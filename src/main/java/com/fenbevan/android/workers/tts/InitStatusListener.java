/*
 * Receives the engine's init result for one TtsManager and then applies speech rate and voice.
 * engine can still be null here, for example when the callback runs before initEngine has stored
 * the engine it is building, so the apply is retried on the scheduler 20 ms later.
 */
package com.fenbevan.android.workers.tts;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.util.concurrent.TimeUnit;

class InitStatusListener implements InitCallback {
    final TtsManager manager;

    InitStatusListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitResult(int initStatus) {
        if (Logger.enabled)
            Logger.log("##### GfTTSUtil: onInitDone: initStatus = " + initStatus + ", for " + manager.language);
        if(manager.engine == null) {
            Utilities.scheduler.schedule(new RetryInitTask(this), 20, TimeUnit.MILLISECONDS);
        } else {
            manager.applySettingsSafely();
        }
    }
}
