/*
 * Click handler that setupHistoryButton in TranslatorFragment attaches to the history button. Each
 * tap goes to the static PagerRootFragment.reloadHistory.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.material.PagerRootFragment;

/**
 * Keeps no reference to the fragment; a click only reloads history.
 */
class HistoryClickListener implements View.OnClickListener {
    HistoryClickListener(TranslatorFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        PagerRootFragment.reloadHistory();
    }
}
