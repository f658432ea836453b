/*
 * Creates and shows a dialog from the stored builder when run; any exception from create or show
 * is caught and is only logged, when logging is enabled.
 */
package com.fenbevan.android.workers.tts;

import android.app.AlertDialog;

import com.fenbevan.utils.Logger;

final class DialogShowRunnable implements Runnable {
    final AlertDialog.Builder builder;

    DialogShowRunnable(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        try {
            builder.create().show();
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
    }
}
