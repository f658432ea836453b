/*
 * Dismiss listener that calls dismiss again, ignores any exception, and changes no other state.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

class QuietDismissListener implements DialogInterface.OnDismissListener {
  QuietDismissListener(TranslatorFragment fragment) {}
  public void onDismiss(DialogInterface dialog) {
    try {
      dialog.dismiss();
    } catch (Exception ignored) {}
  }
}
