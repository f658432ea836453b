package com.fenbevan.android.translator.view;

/**
 * Shows the error text with " Retrying ...." first, then starts the retry, so the message is
 * visible during it.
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
  callback.fragment.entry.setTranslatedText(text + " Retrying ....");
  callback.fragment.updateTranslation();
  callback.fragment.retryTranslation();
}
}
