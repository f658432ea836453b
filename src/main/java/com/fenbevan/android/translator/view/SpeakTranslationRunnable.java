/*
 * Speaks the current translation in the target language after stripPartOfSpeech; the entry is read
 * when the runnable runs.
 */
package com.fenbevan.android.translator.view;

import com.fenbevan.android.workers.tts.SpeechPlayer;

class SpeakTranslationRunnable implements Runnable {

final TranslatorFragment fragment;

SpeakTranslationRunnable(TranslatorFragment fragment) {
  this.fragment = fragment;
}

@Override
public void run() {
  SpeechPlayer
      .speak(TranslatorFragment.stripPartOfSpeech(fragment.entry.getTranslatedText()),
             fragment.entry.getLangToForTranslation());
}
}
