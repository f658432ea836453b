/*
 * Dialog button handler that closes its dialog and ignores any exception the dismiss throws.
 */
package com.fenbevan.android.translator.settings;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
