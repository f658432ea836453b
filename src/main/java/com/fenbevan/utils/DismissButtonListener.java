package com.fenbevan.utils;

import android.content.DialogInterface;

/**
 * Button listener that dismisses its dialog and silently swallows any exception that dismiss
 * throws.
 */
final class DismissButtonListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int whichButton) {
		try {
			dialog.dismiss();
		}
		catch(Exception e) {}
	}
}
