/*
 * UI-thread step posted by ButtonUpdateTask; it opens the settings dialog with the values that
 * task carries.
 */
package com.fenbevan.android.workers.tts;

class ShowSettingsTask implements Runnable {
    final ButtonUpdateTask args;

    ShowSettingsTask(ButtonUpdateTask args) {
        this.args = args;
    }

    @Override
    public void run() {
        TtsManager.showSettingsDialog(args.button, args.lang, args.text);
    }
}
