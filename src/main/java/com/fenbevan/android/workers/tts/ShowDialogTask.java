/*
 * Creates and shows the builder's dialog and sets voiceBroken to true only if neither step threw;
 * DialogResetListener sets it back to false.
 */
package com.fenbevan.android.workers.tts;

import android.app.AlertDialog;

final class ShowDialogTask implements Runnable {
    final AlertDialog.Builder builder;

    ShowDialogTask(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        try {
            builder.create().show();
            TtsVoiceManager.voiceBroken = true;
        } catch (Exception e) {
            // ignore
        }
    }
}
