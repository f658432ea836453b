package com.fenbevan.android.translator.offline;

import android.view.View;

/**
 * Long-press handler that opens the fragment's options for the pressed view's context; returning
 * true consumes the press so no regular click follows.
 */
class LongClickListener implements View.OnLongClickListener {
    final DictionaryLookupFragment owner;

    LongClickListener(DictionaryLookupFragment instance) {
        owner = instance;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.showOptions(view.getContext());
        return true;
    }
}
