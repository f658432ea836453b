/*
 * Dialog button handler that only dismisses the dialog and ignores any exception the dismiss call
 * throws.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

class QuietClickListener implements DialogInterface.OnClickListener {
  QuietClickListener(TranslatorFragment fragment) {}
  public void onClick(DialogInterface dialog, int which) {
    try {
      dialog.dismiss();
    } catch (Exception ignored) {}
  }
}
