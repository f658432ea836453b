/*
 * On click, calls the fragment's switchLanguages, the same call the language-switch dialog makes,
 * but logs no analytics event.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

class SwapClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    SwapClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchLanguages();
    }
}
