/*
 * Passes retryText to fragment.applyTypoFix before dismissing; an exception from dismiss is
 * ignored, since the fix has already been applied by then.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {

final TranslatorFragment fragment;
final String retryText;

RetryDialogClickListener(TranslatorFragment fragment, String retryText) {
  this.fragment = fragment;
  this.retryText = retryText;
}

@Override
public void onClick(DialogInterface dialog, int which) {
  fragment.applyTypoFix(retryText);
  try {
    dialog.dismiss();
  } catch (Exception ignored) {
  }
}
}
