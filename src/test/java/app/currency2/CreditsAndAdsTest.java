/*
 * Drives the full main activity through the rule to check how the bottom banner, credits earned on
 * the Credits tab and pro status follow one another. Credits switch pro on and empty the banner
 * container. When the countdown spends the last minute, pro goes off and the banner comes back.
 * Buying pro removes both the banner and the Credits tab. Balance, countdown, pro flag and pager
 * tabs are all static, so each test resets them and `start` clears the pager's Credits tab before
 * opening.
 */
package app.currency2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import app.currency.CurrencyManager;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.material.SlidingTabLayout;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The running app: banner, credits earned on the Credits tab, ads off while they last, pro. */
@RunWith(RobolectricTestRunner.class)
public class CreditsAndAdsTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();


    /**
     * The countdown future is static and outlives the activity, so it is cancelled before the
     * balance and pro flag are reset for the next test.
     */
    @After
    public void tearDown() {
        if (CurrencyFragment.adFreeTask != null) CurrencyFragment.adFreeTask.cancel(false);
        AppPreferences.putString("CURRENCY", null);
        CurrencyManager.loadCurrency();
        AppPreferences.resetPro();
    }

    private MainActivity start() {
        // Every start opens on page 0, so tab indexes below mean the same page in each test.
        AppPreferences.setDefaultTabIndex(0);
        // The pager keeps its tabs in statics: no Credits tab of an earlier test's activity.
        PagerRootFragment.setCurrencyFragment(null);
        MainActivity activity = app.open();
        // Advancing the looper 300 ms runs work posted with a delay up to that long, such as the
        // banner attach; the second idle drains whatever those posts queued.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void creditsTurnAdsOffUntilTheyRunOut() {
        AppPreferences.resetPro();
        AppPreferences.putString("CURRENCY", null);
        CurrencyManager.loadCurrency();
        MainActivity activity = start();
        ViewGroup banner = activity.findViewById(R.id.adview_bottom);
        // Not pro at start, so the bottom container holds the placeholder banner as its first
        // child.
        assertEquals("ad placeholder: Tappx", banner.getChildAt(0).getContentDescription());

        ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getTabView(7).performClick();
        // Tab 7 is the Credits tab; a pro user gets only seven pages, 0 to 6, so it exists only
        // here. Idling lets the pager switch to it.
        ShadowLooper.idleMainLooper();
        // A rewarded video grants one credit at once.
        activity.findViewById(R.id.adcolony_rewarded_video_button).performClick();
        ShadowLooper.idleMainLooper();
        // One credit shows as 1.0 and as 60 minutes, and the banner container is emptied while
        // credits last.
        assertEquals("1.0", text(activity, R.id.currency_count_currency));
        assertEquals("1h 0.0m  ", text(activity, R.id.currency_count_time));
        assertEquals(0, banner.getChildCount());

        // The last minute is charged: ads come back.
        CurrencyManager.addCurrency(-1 + 1.0 / 60);
        // The balance is now 1/60, one minute; running the countdown once by hand charges that
        // minute without waiting for the scheduler.
        CurrencyFragment.adFreeRunnable.run();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        // With the balance spent, pro is off, and after the delayed work the placeholder banner is
        // attached again.
        assertFalse(AppPreferences.isPro);
        assertEquals("ad placeholder: Tappx", banner.getChildAt(0).getContentDescription());
    }

    @Test
    public void proUserSeesNoAdsAndNoCreditsTab() {
        // Pro set outright: seven pages with no Credits tab, and nothing is attached to the banner
        // container.
        AppPreferences.setPro();
        MainActivity activity = start();
        assertTrue(AppPreferences.isPro);
        assertEquals(7, activity.viewPager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adview_bottom)).getChildCount());
    }
}
