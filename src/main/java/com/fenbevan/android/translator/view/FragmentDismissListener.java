package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

/**
 * Dismisses quietly, then always clears isDialogShowing, even when dismiss() threw.
 */
class FragmentDismissListener implements DialogInterface.OnDismissListener {

final TranslatorStaticFragment fragment;

FragmentDismissListener(TranslatorStaticFragment fragment) {
  this.fragment = fragment;
}

public void onDismiss(DialogInterface dialog) {
  try {
    dialog.dismiss();
  } catch (Exception ignored) {}
  fragment.isDialogShowing = false;
}

}
