/*
 * Settings screen that loads its options from an XML resource and, while in front, copies each
 * changed value into the app's own store in TranslatorPreferences, which the static getters here
 * read back. The listener is added in onResume and removed in onPause, so only changes made while
 * the screen is showing get copied. Some keys also have side effects: the daily-word switch starts
 * or stops the alarm, and font size and language refresh their summaries and restyle or rebuild
 * the translator fragment once its init is done.
 */
package com.fenbevan.android.translator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.alarm.AlarmService;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.Logger;

public class Preferences extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {

	/**
	 * Each key names the same value in the screen's own preferences and in the
	 * TranslatorPreferences copy.
	 */
	public final static String APP_LANGUAGE = "appLanguage";
	public final static String FONT_SIZE = "fontSize";

	private static final String ENTER_IS_NEWLINE = "enterIsNewLine";
	private static final String WOTD_NOTIFICATION_ENABLED = "wotdNotificationEnabled";
	private static final String WOTD_NOTIFICATION_KEEP = "wotdNotificationKeep";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		// Paired with the removal in onPause; loadPreferences then rewrites the language and font
		// summaries from the current values.
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		loadPreferences();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		if (Preferences.WOTD_NOTIFICATION_ENABLED.equals(key))
		{
			// The default of true matches isWotdNotificationEnabled, so both stores agree when the
			// key has never been set.
			boolean wotdEnabled = sharedPreferences.getBoolean(
					WOTD_NOTIFICATION_ENABLED, true);
			TranslatorPreferences.saveBoolean(getApplicationContext(),
					WOTD_NOTIFICATION_ENABLED, wotdEnabled);
			if (Logger.enabled)
				Logger.log("##### Preferences: wotdEnabled = " + wotdEnabled);
			
			if (Logger.enabled)
				Logger.log("##### Preferences: isWotdNotificationEnabled() = " + isWotdNotificationEnabled(getApplicationContext()));
			if (wotdEnabled)
				AlarmService.startAlarm (this);
			else AlarmService.stopAlarm(this);
		}

		if (Preferences.WOTD_NOTIFICATION_KEEP.equals(key))
		{
			boolean wotdKeep = sharedPreferences.getBoolean(
					WOTD_NOTIFICATION_KEEP, false);
			TranslatorPreferences.saveBoolean(getApplicationContext(),
					WOTD_NOTIFICATION_KEEP, wotdKeep);
		}
		
		if (Preferences.ENTER_IS_NEWLINE.equals(key)) {
			boolean enterIsNewLine = sharedPreferences.getBoolean(
					ENTER_IS_NEWLINE, true);
			TranslatorPreferences.saveBoolean(getApplicationContext(),
					ENTER_IS_NEWLINE, enterIsNewLine);
		}

		if (Preferences.FONT_SIZE.equals(key)) {
			
			// List values are stored as strings, so "14" is parsed here; a value that is not a
			// whole number makes Integer.valueOf throw NumberFormatException.
			String val = sharedPreferences.getString(FONT_SIZE, "14");
			
			int fontSize = Integer.valueOf(val);
					 		
			TranslatorPreferences.saveInt(getApplicationContext(), FONT_SIZE,
					fontSize);
			// Refreshes this screen's summary first, then the translator's text, once it is built.
			updateFontSize();

			if (PagerRootFragment.getTranslatorFragment().initDone)
				PagerRootFragment.getTranslatorFragment().applyFontSettings();
		}

		if (Preferences.APP_LANGUAGE.equals(key)) {
			String appLanguage = sharedPreferences.getString(APP_LANGUAGE,
					"English");
			// Saved before updateAppLanguage, which reads the summary back from
			// TranslatorPreferences, so the summary shows the new choice.
			TranslatorPreferences.saveString(getApplicationContext(),
					APP_LANGUAGE, appLanguage);

			updateAppLanguage();

			// The translator is built again with the new language.
			if (PagerRootFragment.getTranslatorFragment().initDone) {
				PagerRootFragment.getTranslatorFragment().buildUI();
			}
		}
		
	}
	
	/**
	 * Reads the copied value, not the screen's preferences, so a change only counts once
	 * onSharedPreferenceChanged has stored it.
	 */
	public static boolean isWotdNotificationEnabled(Context context) {
		return TranslatorPreferences.getBoolean(context,
				WOTD_NOTIFICATION_ENABLED, true);
	}

	public static boolean isWotdNotificationKeep(Context context) {
		return TranslatorPreferences.getBoolean(context,
				WOTD_NOTIFICATION_KEEP, false);
	}
	

	public static boolean isEnterNewLine(Context context) {
		return TranslatorPreferences.getBoolean(context, ENTER_IS_NEWLINE,
				true);
	}

	public void updateAppLanguage() {
		// The summary is the saved language; if none was ever saved it falls back to the device
		// locale's display language.
		ListPreference listPreference = (ListPreference) findPreference(APP_LANGUAGE);
		String language = TranslatorPreferences.getString(
				getApplicationContext(), APP_LANGUAGE, null);
		if (language == null) {
			Resources res = getResources();
			Configuration conf = res.getConfiguration();
			language = conf.locale.getDisplayLanguage();
		}
		listPreference.setSummary(language);
	}

	private void loadPreferences() {

		updateAppLanguage();
		updateFontSize();
	}

	private void updateFontSize() {
		// getEntry gives the label shown for the current value, not the raw number that is stored.
		ListPreference listPreference = (ListPreference) findPreference(FONT_SIZE);
		listPreference.setSummary(listPreference.getEntry());
	}
}
