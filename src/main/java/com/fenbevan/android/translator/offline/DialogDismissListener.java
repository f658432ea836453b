/*
 * Dismiss listener that calls dismiss on the notified dialog only while the fragment's host exists
 * and is not finishing; with no host, a finishing host or a null dialog it does nothing.
 */
package com.fenbevan.android.translator.offline;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    
    final OfflineDictionaryFragment activity;
    
    DialogDismissListener(OfflineDictionaryFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.host == null || activity.host.isFinishing()) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
}
