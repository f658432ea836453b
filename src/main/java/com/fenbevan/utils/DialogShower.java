package com.fenbevan.utils;

import android.app.AlertDialog;

/**
 * Runnable that shows a prebuilt AlertDialog, so showing can be posted to whichever thread runs
 * it.
 */
final class DialogShower implements Runnable {
    final AlertDialog dialog;
    DialogShower(final AlertDialog dialog) {
        this.dialog = dialog;
    }
    public void run() {
        dialog.show();
    }
}
