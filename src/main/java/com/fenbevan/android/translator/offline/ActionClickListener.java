package com.fenbevan.android.translator.offline;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final DatabaseHelper owner;

    ActionClickListener(DatabaseHelper instance) {
        owner = instance;
    }

    @Override
    public void onClick(View view) {
        // Forwards every click to the owner, whichever view was clicked.
        owner.onActionClicked();
    }
}
