package com.fenbevan.utils;

import android.app.AlertDialog;

/**
 * Shows the given dialog when run; post it to the UI thread.
 */
final class DialogShower implements Runnable {
    final AlertDialog dialog;
    DialogShower(final AlertDialog disabledDialog) {
        dialog = disabledDialog;
    }
    public void run() {
        dialog.show();
    }
}
