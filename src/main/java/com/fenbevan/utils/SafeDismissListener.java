package com.fenbevan.utils;

import android.content.DialogInterface;

/**
 * Dismiss listener that calls dismiss once more on the dialog and ignores any exception.
 */
final class SafeDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
		try {
			dialog.dismiss();
		}
		catch(Exception e) {}
	}
}
