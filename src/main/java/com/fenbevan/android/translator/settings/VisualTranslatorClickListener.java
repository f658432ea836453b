/*
 * When the visual translator entry is clicked, opens the OCR settings activity from the current
 * activity; the fragment argument is not kept.
 */
package com.fenbevan.android.translator.settings;

import android.content.Intent;
import android.preference.Preference;

import com.fenbevan.ocr.PreferencesActivity;
import com.fenbevan.utils.AppContext;

class VisualTranslatorClickListener implements Preference.OnPreferenceClickListener {
    VisualTranslatorClickListener(PreferencesFragment pf) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(AppContext.getCurrentActivity(), PreferencesActivity.class);
        // Request code 0 is passed; any result goes back to the current activity's
        // onActivityResult, not to this listener.
        AppContext.getCurrentActivity().startActivityForResult(intent, 0);
        return true;
    }
}
