/*
 * On dismiss, calls dismiss again on the dialog only when the captured activity is non-null and
 * not finishing; a null dialog also makes it do nothing.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissGuard implements DialogInterface.OnDismissListener {

    final Activity activity;

    ActivityDismissGuard(final Activity activity) {
        this.activity = activity;
    }

    public void onDismiss(final DialogInterface dialog) {
		if (activity == null || activity.isFinishing() ||  dialog == null) return;
		dialog.dismiss();
    }
}
