/*
 * Clears the fragment's typoDialogShown flag on dismiss; a failing dismiss call does not stop the
 * flag from being cleared.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

class FragmentDismissListener implements DialogInterface.OnDismissListener {

final TranslatorFragment fragment;

FragmentDismissListener(TranslatorFragment fragment) {
  this.fragment = fragment;
}

public void onDismiss(DialogInterface dialog) {
  try {
    dialog.dismiss();
  } catch (Exception ignored) {}
  fragment.typoDialogShown = false;
}

}
