/*
 * Delayed second attempt from InitStatusListener; if engine is still null, applySettings only logs
 * an analytics event.
 */
package com.fenbevan.android.workers.tts;

class RetryInitTask implements Runnable {
    final InitStatusListener owner;

    RetryInitTask(InitStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.applySettingsSafely();
    }
}
