/*
 * When the dialog is dismissed, sets the static flag Entry.alreadyShownLanguageMismatchAlert back
 * to false. It then dismisses the dialog and ignores any exception that call throws.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

import com.fenbevan.android.workers.Entry;

class LanguageMismatchDismissListener implements DialogInterface.OnDismissListener {
    LanguageMismatchDismissListener(MismatchAlertRunnable alertRunnable) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Entry.alreadyShownLanguageMismatchAlert = false;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            //ignore
        }
    }
}
