/*
 * When the speech rate entry is clicked, opens the text-to-speech settings dialog from TtsManager
 * with "en" as the language.
 */
package com.fenbevan.android.translator.settings;

import android.preference.Preference;

import com.fenbevan.android.workers.tts.TtsManager;

class SpeechRateClickListener implements Preference.OnPreferenceClickListener  {
    SpeechRateClickListener(PreferencesFragment pf) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        TtsManager.showSettingsDialog(null, "en", null);
        // Returning true reports the click as handled.
        return true;
    }
}
