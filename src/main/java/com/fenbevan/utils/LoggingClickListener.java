/*
 * Click listener that dismisses the dialog and logs any exception from dismiss when logging is
 * enabled.
 */
package com.fenbevan.utils;

import android.content.DialogInterface;

final class LoggingClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int whichButton) {
		try {
			dialog.dismiss();
		}
		catch(Exception e) {
			if (Logger.enabled) Logger.logException(e);
		}
	}
}
