package com.fenbevan.android.translator.view;

import com.fenbevan.android.translator.enes.a.R;

/**
 * Shows the error text with " Retrying ...." first, then starts the retry, so the message is
 * visible during it; after the last retry only the error text is shown.
 */
class RetryTranslationRunnable implements Runnable {

final String text;
final TranslatorFragmentCallback callback;

RetryTranslationRunnable(TranslatorFragmentCallback callback, String text) {
  this.callback = callback;
  this.text = text;
}

@Override
public void run() {
  TranslatorFragment fragment = callback.fragment;
  // The offline engine reports no text; the app's own message is shown then. Retries stop after
  // MAX_RETRIES, leaving the message.
  String message = text != null ? text
      : fragment.isAdded() ? fragment.getString(R.string.translation_failed) : "Translation failed.";
  boolean retry = fragment.retryCount < TranslatorFragment.MAX_RETRIES;
  fragment.entry.setTranslatedText(retry ? message + " Retrying ...." : message);
  fragment.updateTranslation();
  if (retry) {
    fragment.retryTranslation();
  }
}
}
