/*
 * Handles a click on the daily tips setting by showing a tip at once through showDailyTip(true);
 * the fragment passed in is not kept.
 */
package com.fenbevan.android.translator.settings;

import android.preference.Preference;

import com.fenbevan.android.translator.view.DailyTipHelper;

class DailyTipsClickListener implements Preference.OnPreferenceClickListener {

    DailyTipsClickListener(PreferencesFragment pf) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DailyTipHelper.showDailyTip(true);
        // Returning true reports the click as handled.
        return true;
    }
}
