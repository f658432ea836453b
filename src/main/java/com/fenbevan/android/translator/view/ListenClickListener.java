/*
 * On click, logs a listen analytics event and then calls the fragment's listenTranslation.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;

class ListenClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    ListenClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.logEvent("listen");
        fragment.listenTranslation();
    }
}
