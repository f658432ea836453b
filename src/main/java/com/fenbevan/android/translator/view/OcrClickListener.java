package com.fenbevan.android.translator.view;

import android.view.View;

class OcrClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    OcrClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The source language is passed in its OCR form, while the target is the plain target
        // language.
        OcrController.requestPermissionsThenLaunch(fragment.entry.getLangFromForOCR(),
                fragment.entry.getLangTo(), false);
    }
}
