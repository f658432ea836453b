/*
 * Click listener that dismisses the dialog and silently ignores any exception the dismiss raises.
 */
package com.fenbevan.utils;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		}
		catch(Exception e) {}
	}
}
