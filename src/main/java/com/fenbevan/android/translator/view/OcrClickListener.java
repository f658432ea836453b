/*
 * Passes the entry's OCR source language, its target language and the isFinger flag to
 * OcrController.requestPermissionsThenLaunch. The one-argument constructor passes false, which
 * selects the camera.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

class OcrClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;
    final boolean isFinger;

    OcrClickListener(TranslatorFragment fragment) {
        this(fragment, false);
    }

    /** isFinger: the finger-writing translator instead of the camera. */
    OcrClickListener(TranslatorFragment fragment, boolean isFinger) {
        this.fragment = fragment;
        this.isFinger = isFinger;
    }

    @Override
    public void onClick(View v) {
        OcrController.requestPermissionsThenLaunch(fragment.entry.getLangFromForOCR(),
                fragment.entry.getLangTo(), isFinger);
    }
}
