/*
 * Runs on the scheduler and hands its button, language and text to ShowSettingsTask on the current
 * activity's UI thread, where showSettingsDialog opens the dialog.
 */
package com.fenbevan.android.workers.tts;

import android.widget.Button;

import com.fenbevan.utils.AppContext;

final class ButtonUpdateTask implements Runnable {
    final Button button;
    final String lang;
    final String text;

    ButtonUpdateTask(Button button, String lang, String text) {
        this.button = button;
        this.lang = lang;
        this.text = text;
    }

    @Override
    public void run() {
        AppContext.getCurrentActivity().runOnUiThread(new ShowSettingsTask(this));
    }
}
