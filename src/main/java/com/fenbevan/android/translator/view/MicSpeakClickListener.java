/*
 * Starts speech recognition in the entry's source language for translation. The prompt is the
 * mic_speak string, formatted with that language's long name.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.translator.enes.a.R;

class MicSpeakClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    MicSpeakClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String langToTranslate = fragment.entry.getLangFromForTranslation();
        TranslatorFragment.startSpeechRecognition(fragment.getString(R.string.mic_speak,
                        fragment.entry.getLangFromLongForTranslation()),
                langToTranslate,
                1234);
    }
}
