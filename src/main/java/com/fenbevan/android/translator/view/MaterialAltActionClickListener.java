package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.material.PagerRootFragment;

/**
 * Ignores the fragment argument; a click only reloads favorites.
 */
class MaterialAltActionClickListener implements View.OnClickListener {
    MaterialAltActionClickListener(TranslatorFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        PagerRootFragment.reloadFavorites();
    }
}
