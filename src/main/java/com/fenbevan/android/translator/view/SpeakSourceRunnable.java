/*
 * Speaks the entry's source text in its source language for translation, reading both when run
 * rather than when posted.
 */
package com.fenbevan.android.translator.view;

import com.fenbevan.android.workers.tts.SpeechPlayer;

class SpeakSourceRunnable implements Runnable {

final TranslatorFragment fragment;

SpeakSourceRunnable(TranslatorFragment fragment) {
  this.fragment = fragment;
}

@Override
public void run() {
  SpeechPlayer.speak(fragment.entry.getFromText(), fragment.entry
      .getLangFromForTranslation());
}
}
