package com.fenbevan.android.translator.offline;

import android.app.Fragment;

import java.io.File;

class DismissAndPopAction extends TextValidator.Action {
    
    final DefinitionDialogAdapter owner;
    
    DismissAndPopAction(DefinitionDialogAdapter owner, Fragment fragment, File dictionaryFile, String token, String query) {
        super(fragment, dictionaryFile, token, query);
        this.owner = owner;
    }

    /**
     * A failure to dismiss the dialog is swallowed so that the back stack is still popped
     * afterwards.
     */
    @Override
    protected void dismissAndPop() {
        try {
            owner.dialog.dismiss();
        } catch (Exception ignored) {
        }
        owner.fragment.getFragmentManager().popBackStack();
    }
    
}
