/*
 * Checks that the help dialog builds its page address from the serviceHost preference: with the
 * host set to a local address, the dialog's WebView is expected to load that host followed by the
 * static help page path.
 */
package com.fenbevan.android.translator.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {

    @Test
    public void helpPageFollowsTheServiceSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setCurrentActivity(activity);
        // Any host works here; the expected URL in the assert below is this value with the help
        // path appended, so the two must change together.
        AppPreferences.putString("serviceHost", "http://127.0.0.1:4321");

        HelpDialog.showHelpDialog();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("http://127.0.0.1:4321/static/talking-translator-help.html", shadowOf(page).getLastLoadedUrl());
        AppPreferences.putString("serviceHost", "");
    }
}
