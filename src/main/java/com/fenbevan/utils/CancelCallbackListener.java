/*
 * Adapts a dialog's cancel event, from Back or a cancelling button, into a call to the held
 * SimpleCallback's onDone.
 */
package com.fenbevan.utils;

import android.content.DialogInterface;

final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    final SimpleCallback callback;

    CancelCallbackListener(final SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        callback.onDone();
    }
}
