/*
 * Refreshes the translator screen once a result is in the fragment's entry. It fills the
 * translation view, with tappable words when that preference and the target language allow, and
 * updates both romanizations. It passes the result to the fragment, runs a pending auto-listen,
 * re-enables the translate button and hides progress. Last, it saves the result unless it was a
 * dictionary lookup or a repeat.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.translator.WordLinker;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.android.workers.languages.LanguageSupport;
import com.fenbevan.utils.Logger;

class TranslationUpdateRunnable implements Runnable {

final TranslatorFragment fragment;

TranslationUpdateRunnable(TranslatorFragment fragment) {
  this.fragment = fragment;
}

@Override
public void run() {
  if (Logger.enabled) Logger
      .log(
          "##### TranslatorFragment: updateTranslationRunnable: " + fragment.entry + 
          ", isListenEnabled = " + PreferencesFragment.isAvailable() + 
          ", success = " + fragment.entry.success + 
          ", langIdentified = " + fragment.entry.langIdentified);

  // Until the fragment's setup is done, no view is touched and nothing is saved.
  if (!fragment.initDone) return;

  if (PreferencesFragment.isAvailable()
      && LanguageSupport.supportsWordLinks(fragment.entry.getLangTo())) {
    
    WordLinker.linkWords(fragment.translationText,
        fragment.entry.getTranslatedText(), fragment.entry.getLangToForTranslation(),
        fragment.translationText.getCurrentTextColor());

  } else {
    fragment.translationText.setText(fragment.entry.getTranslatedText());
  }

  fragment.updateRomanizationFrom();
  fragment.updateRomanizationTo();
  fragment.handleTranslationResult(false);
  // Auto-listen stays pending through offline-engine results and runs on the next result from
  // another engine.
  if (fragment.autoListenPending
      && !fragment.entry.isOfflineEngine()) {
    
    fragment.autoListenPending = false;
    fragment.listenTranslation();
    
  }
  if (fragment.translationPending) fragment.translationPending = false;
  fragment.translateButton.setEnabled(true);

  fragment.progressBar.setVisibility(View.GONE);

  if (fragment.isDictionaryLookup())
    return;
  if (fragment.isDuplicateOfLast())
    return;
  // Saved as the last translation, so the next run's duplicate check sees it. The history add is
  // handleTranslationResult's, above (a second add here listed each translation twice).
  fragment.saveLastTranslation();
}

}
