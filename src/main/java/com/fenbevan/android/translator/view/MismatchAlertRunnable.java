/*
 * Shows a prepared language-mismatch dialog when run and sets the shared Entry flag that marks
 * this alert as already shown.
 */
package com.fenbevan.android.translator.view;

import android.app.AlertDialog;

import com.fenbevan.android.workers.Entry;

class MismatchAlertRunnable implements Runnable {

final AlertDialog.Builder dialogBuilder;

MismatchAlertRunnable(TranslatorFragment fragment, AlertDialog.Builder builder) {
  this.dialogBuilder = builder;
}

@Override
public void run() {
  AlertDialog dialog = dialogBuilder.create();
  dialog.show();
  Entry.alreadyShownLanguageMismatchAlert = true;
  // The dismiss listener is attached only after show has returned.
  dialog.setOnDismissListener(new LanguageMismatchDismissListener(this));
}

}
