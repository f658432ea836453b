package com.fenbevan.utils;

import android.content.DialogInterface;

/**
 * Closes the dialog for any button; which is ignored. It cancels, so the dialog's cancel listener
 * runs as it does for Back.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
