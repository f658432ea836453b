/*
 * IntentLauncher subclass created for each entry view by DefinitionDialogAdapter; its onGo hook
 * closes that adapter's dialog and pops the fragment back stack.
 */
package com.fenbevan.android.translator.offline;

import android.app.Fragment;

import com.fenbevan.android.translator.offline.util.IntentLauncher;

import java.io.File;

class DismissAndPopAction extends IntentLauncher {
    
    final DefinitionDialogAdapter owner;
    
    DismissAndPopAction(DefinitionDialogAdapter owner, Fragment fragment, File dictionaryFile, String token, String query) {
        super(fragment, dictionaryFile, token, query);
        this.owner = owner;
    }

    @Override
    protected void onGo() {
        // Any exception from dismiss is swallowed, so the back-stack pop still runs.
        try {
            owner.dialog.dismiss();
        } catch (Exception ignored) {
        }
        owner.fragment.getFragmentManager().popBackStack();
    }
    
}
