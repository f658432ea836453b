/*
 * Builds a dialog from the stored builder and shows it; any exception from show is swallowed, so
 * this runnable never fails.
 */
package com.fenbevan.android.workers.tts;

import android.app.AlertDialog;

final class ShowDialogSafeTask implements Runnable {
    final AlertDialog.Builder builder;

    ShowDialogSafeTask(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
