/*
 * Wraps one SharedPreferences file behind static get and save helpers for strings, booleans and
 * ints, plus a pro-version flag. Every method first makes sure the shared settings instance
 * exists, so callers need no setup order, and each save commits synchronously.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevan.android.workers.language.LanguagesManager;

public class TranslatorPreferences {
	
	/**
	 * Cached for the whole process once created; the file name is fixed at that moment, so a later
	 * locale change keeps using the first file.
	 */
	private static SharedPreferences settings = null;
	
	public static void setPurchased(Context context)
	{
		saveBoolean(context, "isPro", true);
	}
	
	public static boolean isProVersion(Activity activity)
	{
		boolean isPro;
		// One package name counts as pro without looking at storage; any other package relies on
		// the flag written by setPurchased.
		if (activity.getPackageName().equals(
				"com.fenbevan.android.translator.enes.b"))
			isPro = true;
		else 
		{
			if (settings == null)
				createSharedPreferences(activity);
			
			isPro = settings.getBoolean("isPro", false);
		}
		
		return isPro;
	}

	private static void createSharedPreferences(Context context)
	{	
		if (settings == null)
		{
			String PREFERENCE_TAG = "gf.translator.en."
				+ LanguagesManager.getDefaultLocaleShort(context);
		
			// Mode 0 is MODE_PRIVATE; the name joins a fixed prefix with the default locale's
			// short code.
			settings = context.getSharedPreferences(PREFERENCE_TAG, 0);
		}
	}
	
	public static void saveString(Context context, String name, String value) {
		
		if (settings == null)
			createSharedPreferences(context);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		editor.commit();
	}

	
	public static void saveBoolean(Context context, String key, boolean value) {
		
		if (settings == null)
			createSharedPreferences(context);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void saveInt(Context context, String key, int value) {
		
		if (settings == null)
			createSharedPreferences(context);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key,
			String defaultValue) {

		if (settings == null)
			createSharedPreferences(context);
		
		return settings.getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		
		if (settings == null)
			createSharedPreferences(context);

		return settings.getBoolean(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {

		if (settings == null)
			createSharedPreferences(context);
		
		return settings.getInt(key, defaultValue);
	}
}
