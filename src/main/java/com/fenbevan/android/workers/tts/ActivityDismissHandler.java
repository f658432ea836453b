/*
 * Dismiss listener bound to one activity: when a dialog closes, it calls dismiss on that dialog
 * again, but only while the activity is non-null and not finishing.
 */
package com.fenbevan.android.workers.tts;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissHandler implements DialogInterface.OnDismissListener {
    final Activity activity;

    ActivityDismissHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
