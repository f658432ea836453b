/*
 * Takes the engine's completion or error for the translator fragment and mostly moves the handling
 * onto the current activity's UI thread. Completion hands the result back through
 * FragmentRefreshRunnable. An error is ignored once the entry has already succeeded; otherwise
 * code 3 is dropped, code 2 takes the offline path, and any other code posts a
 * RetryTranslationRunnable.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;

import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Logger;

class TranslatorFragmentCallback implements TranslationCallback {

final TranslatorFragment fragment;

TranslatorFragmentCallback(TranslatorFragment fragment) {
  this.fragment = fragment;
}

@Override
public void onComplete() {
  if (Logger.enabled) Logger
      .log("##### TranslatorFragment: TranslationCallback: translationSuccessful: " + 
                   "success = " + fragment.entry.success + ", engine = " + fragment.entry.engine);

  Activity activity = AppContext.getCurrentActivity();
  activity.runOnUiThread(new FragmentRefreshRunnable(this));
}

@Override
public void onError(int errorCode, String text) {
  if (Logger.enabled) Logger
      .log("##### TranslatorFragment: TranslationCallback: translationFailed: " +
                  "errorCode: " + errorCode +
                  ", Entry.success = " + fragment.entry.success);
  if (fragment.entry.success)
    return;
  
  // Code 3 gets no text, no retry and no dialog.
  if (errorCode == 3) {
    return;
  }
  
  // Code 2 shows the text as the result and shows the offline-mode dialog, with no retry.
  if (errorCode == 2) {
    // Unlike the other paths, returnResultToCaller runs directly here, on whatever thread called
    // onError.
    fragment.entry.setTranslatedText(text);
    fragment.returnResultToCaller();
    DialogHelper.showOfflineModeDialogOnUiThread();
    return;
  }

  Activity activity = AppContext.getCurrentActivity();
  // No retry is posted to an activity that is finishing.
  if (!activity.isFinishing()) {
        activity.runOnUiThread(new RetryTranslationRunnable(this, text));
  }
}
}
