/*
 * Tests the settings screen opened from MainActivity's menu. Changes made through ListPreference
 * and ColorPickerPreference are checked to reach AppPreferences. A low-contrast text colour shows
 * a warning but is still stored. A changed setting survives a DeviceBackup backup, the clearing of
 * both preference files, and a restore.
 */
package com.fenbevan.android.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.backup.BackupManager;
import android.content.Context;
import android.preference.ListPreference;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.android.workers.prefs.BackupKeys;
import com.fenbevan.utils.AppPreferences;

import localservice.DeviceBackup;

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


    /** Opens the settings screen from the menu, as the user does. */
    private static PreferencesFragment openSettings(MainActivity activity) {
        // The first idle lets the activity settle before the menu click; the second runs the
        // transaction that adds the settings fragment.
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.menu_preferences);
        ShadowLooper.idleMainLooper();
        PreferencesFragment settings = null;
        // Goes through every attached fragment; if several match, the last one is used.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof PreferencesFragment) settings = (PreferencesFragment) f;
        }
        assertNotNull("the menu opens the settings", settings);
        return settings;
    }

    @Test
    public void settingsOpenFromTheMenuAndReachTheApp() {
        PreferencesFragment settings = openSettings(app.open());
        assertNull("outside the EEA there is no GDPR row", settings.findPreference("GDPR"));

        ((ListPreference) settings.findPreference("fontSize")).setValue("24");
        ((ListPreference) settings.findPreference("defaultTabIndex")).setValue("2");
        ((ListPreference) settings.findPreference("speechRate")).setValue("150");
        // A ListPreference stores strings, yet AppPreferences reads back the ints 24 and 2; idling
        // lets the change handling finish before the reads.
        ShadowLooper.idleMainLooper();
        assertEquals(24, AppPreferences.getInt("fontSize", 0));
        assertEquals(2, AppPreferences.getDefaultTabIndex());
        // Put back to 0 because the preference outlasts this test.
        AppPreferences.setDefaultTabIndex(0);

        // Cream text on a white background: warned about, and kept.
        AppPreferences.setTextBackgroundColor(0xFFFFFFFF);
        ((ColorPickerPreference) settings.findPreference("textColor")).pick(0xFFFFFDD0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The pick is stored even though the warning dialog is showing.
        assertEquals(0xFFFFFDD0, AppPreferences.getTextColor());
    }

    @Test
    public void aBackupFollowedByARestoreBringsBackAChangedSetting() throws Exception {
        MainActivity activity = app.open();
        ((ListPreference) openSettings(activity).findPreference("fontSize")).setValue("24");
        ShadowLooper.idleMainLooper();
        // The shadow reports whether dataChanged was called, which shows the change was marked for
        // backup.
        assertTrue("the change is marked for backup", shadowOf(new BackupManager(activity)).isDataChanged());

        // backUp captures the app's data, which the clear below then removes.
        DeviceBackup device = new DeviceBackup();
        device.backUp();
        // The app's data is gone, as on a new install, until the device restores it.
        for (String file : new String[] {activity.getPackageName() + "_preferences", BackupKeys.getSettingsFileName()}) {
            // commit writes at once, so both files are empty before restore runs.
            activity.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
        }
        device.restore();

        // Checked both through AppPreferences and as the raw string "24" in the settings file the
        // backup covers.
        assertEquals(24, AppPreferences.getInt("fontSize", 0));
        assertEquals("24", activity.getSharedPreferences(BackupKeys.getSettingsFileName(), Context.MODE_PRIVATE)
                .getString("fontSize", null));
    }
}
