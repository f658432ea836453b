/*
 * Runs first-launch work once per app version and otherwise shows the daily tip. The marker is a
 * boolean in TranslatorPreferences whose key ends with the version name, so a new version name
 * makes hasRanOnce false again. The first-launch path schedules a paid-app check three seconds
 * later on the shared timer, shows a what's-new dialog, warns if the text and background colors
 * clash, and only then stores the marker.
 */
package com.fenbevan.android.translator.util;

import app.billing.PaidAppLauncher;

import com.fenbevan.android.translator.view.DailyTipHelper;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Utilities;
import com.fenbevan.utils.DialogHelper;

import java.util.TimerTask;

public class RunOnce {

	/**
	 * Built once when the class loads, so whether the offline dictionary line appears depends on
	 * the support check at that moment.
	 */
	private static final String message = "What's new: \n\n" +
			"- New - Visual translator!\n\n" +
			"- New: Flashcards - build your vocabulary\n" + 
			(Utilities.isOfflineDictionarySupported() ? "- Offline dictionary - remember to download the free language packs!\n\n" : "") +
			"- New and cleaner look!\n" + 
			"-- Turn off auto translation in settings.\n\n" +
			"- 'Word of the Day' - plus widget and wallpaper!\n\n" + 
			"- 'Dorbeno' - in many languages!\n\n" +
			"- New white background - Change to dark background under three-dot menu => Preferences => Background color\n\n" + 
			"- 'Tutorial' - Learn the features of translator. You can always access tutorial later via three dot menu in top right of the app!\n" ;
	
	public static void runOnce() 
	{
		boolean ranOnce = hasRanOnce();
		if(ranOnce) {
			DailyTipHelper.maybeShowDailyTip();
		} else {
			// Get/prompt for paid 
			Utilities.timer.schedule(new TimerTask()
			{

				@Override
				public void run() 
				{
					try
					{
						// Any exception is caught and printed, so none leaves the timer task.
						PaidAppLauncher.getPaidApp(true, false);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, 3000);
			
			showRecentChangesDialog();
			
			// Popup alert if font color is not compatible with background color (due to changes). 
			boolean isFontColorCompatible = TranslatorPreferences.checkColorCompatibilityIfUpgrading();
			if(!isFontColorCompatible) {
				DialogHelper.showDialogOnTopActivity("The text color is too close to the background color: change one of them under Preferences.", null, null);
			}
			
			// Stored last, so runOnce takes the first-launch path again if anything above throws.
			TranslatorPreferences.saveBoolean(getVersionName(), true);

			
		}
	}
	
	private static String getVersionName()
	{
		// For a version name X the key is "ranOnce-X".
		return "ranOnce-" + Utilities.APP_VERSION_NAME;
	}
	
	public static boolean hasRanOnce()
	{
		return TranslatorPreferences.getBoolean(getVersionName(), false);	
	}
	
	/**
	 * Shows a dialog when the version has changed with info on recent fixes
	 */
	private static void showRecentChangesDialog() 
	{
		// Failures are printed and logged to analytics instead of thrown, so runOnce still goes on
		// to store its marker.
		try
		{
			DialogHelper.showDialogOnTopActivity(message, null, null);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			AnalyticsManager.logException("Exception", "showRecentChangesDialog", e);
		}
	}

}
