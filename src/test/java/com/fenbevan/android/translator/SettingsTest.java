package com.fenbevan.android.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.preference.ListPreference;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.utils.AppPreferences;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();


    @Test
    public void settingsOpenFromTheMenuAndReachTheApp() {
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.menu_preferences);
        ShadowLooper.idleMainLooper();
        PreferencesFragment settings = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof PreferencesFragment) settings = (PreferencesFragment) f;
        }
        assertNotNull("the menu opens the settings", settings);

        ((ListPreference) settings.findPreference("fontSize")).setValue("24");
        ((ListPreference) settings.findPreference("defaultTabIndex")).setValue("2");
        ((ListPreference) settings.findPreference("speechRate")).setValue("150");
        ShadowLooper.idleMainLooper();
        assertEquals(24, AppPreferences.getInt("fontSize", 0));
        assertEquals(2, AppPreferences.getDefaultTabIndex());
        AppPreferences.setDefaultTabIndex(0);

        // Cream text on a white background: warned about, and kept.
        AppPreferences.setTextBackgroundColor(0xFFFFFFFF);
        ((ColorPickerPreference) settings.findPreference("textColor")).pick(0xFFFFFDD0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0xFFFFFDD0, AppPreferences.getTextColor());
    }
}
