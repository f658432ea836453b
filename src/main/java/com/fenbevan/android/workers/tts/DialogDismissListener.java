/*
 * Dismiss callback tied to an activity: it does nothing when the activity is null or finishing,
 * and otherwise dismisses the dialog it was given, if that dialog is non-null.
 */
package com.fenbevan.android.workers.tts;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (null != dialogInterface) {
            dialogInterface.dismiss();
        }
    }
}
