/*
 * On dismiss, closes the dialog and ignores any exception, then clears voiceBroken, which
 * ShowDialogTask sets after a successful show.
 */
package com.fenbevan.android.workers.tts;

import android.content.DialogInterface;

final class DialogResetListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
        TtsVoiceManager.voiceBroken = false;
    }
}
