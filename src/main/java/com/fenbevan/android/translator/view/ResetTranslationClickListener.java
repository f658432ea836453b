/*
 * Calls the fragment's clearAll and then resetTranslationUIElements with false, in that order.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

class ResetTranslationClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    ResetTranslationClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearAll();
        fragment.resetTranslationUIElements(false);
    }
}
