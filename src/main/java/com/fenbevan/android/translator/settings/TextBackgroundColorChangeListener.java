/*
 * Runs before a new background color is saved. It sets the summary to the color's ARGB text and
 * warns when the color lacks contrast with the stored text color. The value is still saved.
 */
package com.fenbevan.android.translator.settings;

import android.preference.Preference;

import com.fenbevan.utils.DialogHelper;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

class TextBackgroundColorChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesFragment fragment;

    TextBackgroundColorChangeListener(PreferencesFragment pf) {
        fragment = pf;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // The picker hands over the color as an object; its string form is parsed into an int,
        // e.g. -1 for opaque white.
        int newColor = Integer.valueOf(String.valueOf(value)).intValue();
        preference.setSummary(ColorPickerPreference.convertToARGB(newColor));

        // false selects the stored text color as the color to compare with.
        boolean isCompatible = fragment.validateColorContrast(newColor, false);
        if (!isCompatible) {
            String msg = "Text color needs to have more contrast to background color.";
            DialogHelper.showDialogOnTopActivity(msg, null, null);
        }

        return true; // return true so that the preference is persisted.
    }
}
