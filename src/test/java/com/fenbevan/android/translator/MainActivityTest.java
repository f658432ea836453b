/*
 * Drives MainActivity through MainActivityRule: the tab strip, the pager and the same-language
 * warning; the starting tab read from the preferences; and each menu entry, including the tutorial
 * overlay that hides the ad banner while it runs. The preferences outlast a test, so tests that
 * change the default tab put it back to 0 for the ones that expect the translator first. Waits run
 * the main looper, directly or through LooperWait, because the tab switches and the dialogs arrive
 * through posted work.
 */
package com.fenbevan.android.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.currency.CurrencyManager;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.material.SlidingTabLayout;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();


    @Test
    public void opensOnTheTranslatorAndSwitchesTabs() {
        // The default tab is set before open, because the starting tab is chosen when the activity
        // is built.
        AppPreferences.setDefaultTabIndex(0);
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();

        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // Eight pages, with "Translator" as the first tab's title.
        assertEquals(8, activity.viewPager.getAdapter().getCount());
        assertEquals("Translator", tabs.getTabView(0).getText().toString());
        assertEquals(0, MainActivity.getCurrentFragmentIndex());
        assertTrue(PagerRootFragment.getTranslatorFragment().isAdded());

        // The same language on both sides is warned about, in words.
        activity.onLanguagePicked(0, "Spanish");
        ShadowLooper.idleMainLooper();
        assertEquals("From and To languages are same. Please check the language selection on top of the screen.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Choosing "English" at the same index makes the two sides differ again.
        activity.onLanguagePicked(0, "English");

        // A tab tap updates both MainActivity's static index and the pager's current item; both
        // are checked because they are kept apart.
        tabs.getTabView(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, MainActivity.getCurrentFragmentIndex());
        assertEquals(2, activity.viewPager.getCurrentItem());
        // The page fragments are held statically; a non-null view shows the page has been built.
        Fragment wotd = PagerRootFragment.getFragmentForIndex(2);
        assertNotNull(wotd.getView());
        // The shown page lies over the pager; the others beside it.
        assertEquals(0, ((View) wotd.getView().getParent().getParent()).getLeft());
    }

    @Test
    public void startsOnTheDefaultTab() throws InterruptedException {
        AppPreferences.setDefaultTabIndex(2);
        MainActivity activity = app.open();
        // The switch waits on the scheduler for the tab's view.
        LooperWait.waitFor(() -> activity.viewPager.getCurrentItem() == 2);
        // Puts the preference back to 0 for tests that expect the translator first.
        AppPreferences.setDefaultTabIndex(0);
    }

    @Test
    public void eachMenuEntryOpensItsDialogOrIntent() {
        // No credits left by other tests, so the app shows its banner.
        AppPreferences.putString("CURRENCY", null);
        // Reloads the currency so the in-memory value matches the cleared preference.
        CurrencyManager.loadCurrency();
        AppPreferences.resetPro();
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();
        ShadowApplication application = shadowOf(activity.getApplication());
        int[] entries = {R.id.menu_help, R.id.menu_contact_us, R.id.menu_refer_friend,
                R.id.menu_translate_sms, R.id.menu_chat_head};
        for (int entry : entries) {
            // A new dialog is detected by its identity changing from this one.
            Dialog before = ShadowDialog.getLatestDialog();
            shadowOf(activity).clickMenuItem(entry);
            ShadowLooper.idleMainLooper();
            // Any one of a new dialog, a started activity or a started service counts as the entry
            // opening something; the failure message is the entry's resource name, so a failure
            // names the menu item.
            boolean opened = ShadowDialog.getLatestDialog() != before
                    || shadowOf(activity).getNextStartedActivity() != null
                    || application.getNextStartedService() != null;
            assertTrue(activity.getResources().getResourceEntryName(entry), opened);
        }
        // The tutorial lays its first step over the screen, and the banner goes while it runs.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup banner = activity.findViewById(R.id.adview_bottom);
        // The tutorial's layer is counted as one more child of the decor view.
        int layers = decor.getChildCount();
        shadowOf(activity).clickMenuItem(R.id.menu_tutorial);
        // Idling for 500 ms lets delayed posts run, so the first step can appear.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(layers + 1, decor.getChildCount());
        assertEquals(0, banner.getChildCount());
        // Each tap on the top layer moves the tour on; at its end the banner is back.
        ((TextView) activity.findViewById(R.id.text)).setText("good morning");
        ((TextView) activity.findViewById(R.id.translation)).setText("buenos días");
        // Taps the topmost layer at most 30 times, and stops as soon as the decor is back to its
        // first child count; each 200 ms idle lets the next step be posted.
        for (int i = 0; i < 30 && decor.getChildCount() > layers; i++) {
            decor.getChildAt(decor.getChildCount() - 1).performClick();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(layers, decor.getChildCount());
        // A single child in the banner frame means the ad came back when the tour ended.
        assertEquals(1, banner.getChildCount());
    }
}
