package com.fenbevan.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Click listener that dismisses the dialog, ignoring errors, and then opens the system Wi-Fi
 * settings screen from the captured activity.
 */
final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    WifiSettingsClickListener(final Activity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
        try {
			dialog.dismiss();
		}
		catch(Exception e) {}
		// Runs even if the dismiss threw.
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
