/*
 * Clicking the Visual Translator setting is expected to start PreferencesActivity from the current
 * activity, and that screen, built from the very intent that was started, must list the
 * camera-on-open preference.
 */
package com.fenbevan.android.translator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenbevan.ocr.CaptureActivity;
import com.fenbevan.ocr.PreferencesActivity;
import com.fenbevan.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisualTranslatorSettingTest {
    @Test
    public void theVisualTranslatorSettingOpensItsSettingsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setCurrentActivity(host);
        // Both the listener's argument and the clicked preference are null, so the listener must
        // open the screen using only the activity registered in AppContext.
        new VisualTranslatorClickListener(null).onPreferenceClick(null);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), started.getComponent().getClassName());
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, started).setup().get();
        assertNotNull(settings.findPreference(CaptureActivity.PREF_CAMERA_ON_OPEN));
    }
}
