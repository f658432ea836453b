/*
 * Forwards any click on the view it is attached to to the lookup fragment's onActionClicked; the
 * clicked view is ignored.
 */
package com.fenbevan.android.translator.offline;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final DictionaryLookupFragment owner;

    ActionClickListener(DictionaryLookupFragment instance) {
        owner = instance;
    }

    @Override
    public void onClick(View view) {
        owner.onActionClicked();
    }
}
