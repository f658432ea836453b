package com.fenbevan.android.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.material.SlidingTabLayout;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        AppPreferences.setDefaultTabIndex(0);
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();

        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(8, activity.viewPager.getAdapter().getCount());
        assertEquals("Translator", tabs.getTabView(0).getText().toString());
        assertEquals(0, MainActivity.getCurrentFragmentIndex());
        assertTrue(PagerRootFragment.getTranslatorFragment().isAdded());

        tabs.getTabView(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, MainActivity.getCurrentFragmentIndex());
        assertEquals(2, activity.viewPager.getCurrentItem());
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
        for (int i = 0; i < 100 && activity.viewPager.getCurrentItem() != 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.viewPager.getCurrentItem());
        AppPreferences.setDefaultTabIndex(0);
    }

    @Test
    public void eachMenuEntryOpensItsDialogOrIntent() {
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();
        ShadowApplication application = shadowOf(activity.getApplication());
        int[] entries = {R.id.menu_daily_tip, R.id.menu_help, R.id.menu_contact_us, R.id.menu_refer_friend,
                R.id.menu_translate_sms, R.id.menu_chat_head};
        for (int entry : entries) {
            Dialog before = ShadowDialog.getLatestDialog();
            shadowOf(activity).clickMenuItem(entry);
            ShadowLooper.idleMainLooper();
            boolean opened = ShadowDialog.getLatestDialog() != before
                    || shadowOf(activity).getNextStartedActivity() != null
                    || application.getNextStartedService() != null;
            assertTrue(activity.getResources().getResourceEntryName(entry), opened);
        }
        // The tutorial lays its first step over the screen.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int layers = decor.getChildCount();
        shadowOf(activity).clickMenuItem(R.id.menu_tutorial);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(layers + 1, decor.getChildCount());
    }
}
