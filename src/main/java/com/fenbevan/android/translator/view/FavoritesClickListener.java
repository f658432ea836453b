/*
 * A click calls the static PagerRootFragment.reloadFavorites, so it acts the same whichever view
 * was clicked.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.material.PagerRootFragment;

/**
 * Ignores the fragment argument; a click only reloads favorites.
 */
class FavoritesClickListener implements View.OnClickListener {
    FavoritesClickListener(TranslatorFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        PagerRootFragment.reloadFavorites();
    }
}
