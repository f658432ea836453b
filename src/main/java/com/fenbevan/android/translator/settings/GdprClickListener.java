/*
 * Reopens the consent dialog from the settings entry with the consent status stored now; the
 * fragment argument is not kept.
 */
package com.fenbevan.android.translator.settings;

import android.preference.Preference;

class GdprClickListener implements Preference.OnPreferenceClickListener {
    GdprClickListener(PreferencesFragment pf) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ConsentHandler.showGdprDialog(ConsentHandler.consentStatus());
        return true;
    }
}
