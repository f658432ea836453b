/*
 * Turns a long press into owner.lookUp, with the whole text of the TextView and the number fixed
 * when the listener was made.
 */
package com.fenbevan.android.translator.offline;

import android.view.View;
import android.widget.TextView;

/**
 * A long press on a word of a definition looks it up in the index of its language (0: the
 * dictionary's first language, 1: its second).
 */
class TextLongClickListener implements View.OnLongClickListener {
    final DictionaryLookupFragment owner;
    final int indexNumber;

    TextLongClickListener(DictionaryLookupFragment owner, int indexNumber) {
        this.owner = owner;
        this.indexNumber = indexNumber;
    }

    @Override
    public boolean onLongClick(View view) {
        // A view that is not a TextView returns false, so the press is not consumed and its own
        // long-press handling goes on.
        if (!(view instanceof TextView)) {
            return false;
        }
        owner.lookUp(indexNumber, ((TextView) view).getText().toString());
        return true;
    }
}
