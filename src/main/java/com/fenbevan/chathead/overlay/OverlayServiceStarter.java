/*
 * Starts CustomFloatingViewService as a foreground service when the app may draw overlays.
 * Otherwise it sends the user to the overlay permission screen. At API 22 and below the service
 * starts at once; from API 23 on, Settings.canDrawOverlays decides. If permission is missing and
 * forcefully is false, the method does nothing.
 */
package com.fenbevan.chathead.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.fenbevan.chathead.service.CustomFloatingViewService;

public abstract class OverlayServiceStarter extends Fragment {

	/**
	 * NewApi is suppressed because canDrawOverlays exists only from API 23, and the version check
	 * before it guards the call.
	 */
	@SuppressLint("NewApi")
	public static void startOverlayService(Activity activity, boolean forcefully) {
		if (Build.VERSION.SDK_INT <= 22) {
			ContextCompat.startForegroundService(activity, new Intent(activity, CustomFloatingViewService.class));
			return;
		}

		if (Settings.canDrawOverlays(activity)) {
			ContextCompat.startForegroundService(activity, new Intent(activity, CustomFloatingViewService.class));
			return;
		}

		final boolean settingsCanDrawOverlays = Settings.canDrawOverlays(activity);
		if (forcefully && !settingsCanDrawOverlays) {
			// The package URI opens the permission screen for this app, and the activity gets the
			// outcome under request code 101.
			final String packageName = "package:" + activity.getPackageName();
			activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(packageName)), 101);
		}
	}

}
