/*
 * Makes the fragment's translation output view visible when run; because it touches a view, it
 * must run on the UI thread.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

class ShowResultRunnable implements Runnable {
    final TranslatorFragment fragment;

    ShowResultRunnable(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.translateOutputView.setVisibility(View.VISIBLE);
    }
}
