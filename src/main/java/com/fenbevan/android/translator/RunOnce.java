/*
 * Shows the what's-new dialog the first time the app runs after each version change, using a flag
 * kept in TranslatorPreferences.
 */
package com.fenbevan.android.translator;

import android.app.Activity;

import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Utilities;

public class RunOnce {

	public static void runOnce(Activity activity) {

		// The key includes the version name, so each new version name starts with an unset flag
		// and the dialog shows again; the flag is saved only after the dialog call.
		String ver = "ranOnce-" + Utilities.versionName;

		boolean ranOnce = TranslatorPreferences.getBoolean(activity, ver, false);

		if (!ranOnce) {
			showRecentChangesDialog(activity);

			TranslatorPreferences.saveBoolean(activity, ver, true);
		}
	}

	private static final String message = "What's new: \n\n"
		+ "- Better error handling, and now you can change text size!\n\n"
		+ "- Favorites (under history)!\n\n"
		+ "- 'Word of the Day' - new and improved. Don't forget to check it out!\n"
		+ "-- Try the new Wallpaper - to help you build vocabulary.\n"
		+ "-- Win rewards to learn a new language.\n"
		+ "-- Turn off Daily Word notifications in settings.\n";

	private static void showRecentChangesDialog(Activity activity) {
		DialogHelper.showDialogOnTopActivity(message, null, null);
	}

	public static void showMarketingDialog(Activity activity) {
	}
}
