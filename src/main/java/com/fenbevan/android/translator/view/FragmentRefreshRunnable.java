/*
 * Posted to the UI thread by TranslatorFragmentCallback.onComplete to hand a finished translation
 * back through the fragment.
 */
package com.fenbevan.android.translator.view;

class FragmentRefreshRunnable implements Runnable {

final TranslatorFragmentCallback callback;

FragmentRefreshRunnable(TranslatorFragmentCallback callback) {
  this.callback = callback;
}

@Override
public void run() {
  callback.fragment.returnResultToCaller();
}
}
