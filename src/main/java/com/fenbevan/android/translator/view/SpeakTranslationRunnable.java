package com.fenbevan.android.translator.view;

import com.fenbevan.android.workers.tts.SpeechPlayer;

/**
 * Speaks the translated text in the target speech language after cleanForSpeech.
 */
class SpeakTranslationRunnable implements Runnable {

final TranslatorStaticFragment fragment;

SpeakTranslationRunnable(TranslatorStaticFragment fragment) {
  this.fragment = fragment;
}

@Override
public void run() {
  SpeechPlayer
      .speak(TranslatorStaticFragment.cleanForSpeech(fragment.entry.getTranslatedText()),
             fragment.entry.getLangToForTranslation());
}
}
