/*
 * Checks the shared ad handler against a plain container in a bare activity, with pro reset so ads
 * are allowed. Attaching puts one placeholder banner in the container; hide and show toggle only
 * the container's visibility; disabling removes the banner. A second test sends the consent
 * dialog's negative choice and checks that no consent is recorded.
 */
package com.fenbevan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbevan.android.translator.settings.ConsentHandler;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.michaelflisar.gdprdialog.o;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setCurrentActivity(activity);
        container = new LinearLayout(activity);
        activity.setContentView(container);
        AppPreferences.resetPro();
    }

    @After
    public void tearDown() {
        // The handler is shared across tests, so disabling here removes anything a test attached.
        AdHandler.getInstance().disableAds();
        AppPreferences.resetPro();
    }

    /**
     * The banner is attached after a delay; 200 ms of looper time runs it and the second idle
     * drains what it posts.
     */
    private void attach(AdHandler handler) {
        handler.attachAds(container);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerShowsAndTheShownBannerIsHiddenAndRemoved() {
        // newInstance replaces the shared handler, so getInstance below returns this one.
        attach(AdHandler.newInstance());
        assertEquals(1, container.getChildCount());
        assertEquals("ad placeholder: Tappx", container.getChildAt(0).getContentDescription());

        // Hiding and showing change only visibility; the banner stays as the container's child
        // until disabled.
        AdHandler.getInstance().hideAds();
        assertEquals(View.GONE, container.getVisibility());
        AdHandler.getInstance().showAds();
        assertEquals(View.VISIBLE, container.getVisibility());
        AdHandler.getInstance().disableAds();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nonPersonalisedAdsAreNoPersonalConsent() {
        ConsentHandler.initGdpr();
        ConsentHandler.showGdprDialog(o.IN_EAA);
        // The negative button of the latest dialog is the non-personalised choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Having picked non-personalised ads, the user counts as giving no consent.
        assertFalse(GdprHelper.hasGdprConsent());
    }
}
