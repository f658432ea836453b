/*
 * Builds its whole settings screen from the ocr_preferences XML resource; PreferenceActivity saves
 * each change itself as the user makes it.
 */
package com.fenbevan.ocr;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.fenbevan.android.translator.enes.a.R;

/**
 * Settings of the visual translator, kept in the app's default preferences.
 */
public class PreferencesActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ocr_preferences);
	}
}
