package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

/**
 * Retries with the suggested text first, so the retry happens even if dismiss() throws.
 */
class RetryDialogClickListener implements DialogInterface.OnClickListener {

final TranslatorStaticFragment fragment;
final String retryText;

RetryDialogClickListener(TranslatorStaticFragment fragment, String retryText) {
  this.fragment = fragment;
  this.retryText = retryText;
}

@Override
public void onClick(DialogInterface dialog, int which) {
  fragment.retryWithSuggestion(retryText);
  try {
    dialog.dismiss();
  } catch (Exception ignored) {
  }
}
}
