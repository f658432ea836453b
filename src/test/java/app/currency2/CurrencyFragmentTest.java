/*
 * Exercises the Credits fragment alone in a bare activity, without the pager. A rewarded video
 * adds one credit, which the screen shows as balance and as time and which starts one shared
 * ad-free countdown; refreshing or starting the timer again must keep that same future. A reward
 * held by a screen that is built again is offered on the new screen. The countdown future and pro
 * flag are static, so each test cancels and resets them itself.
 */
package app.currency2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.currency.CurrencyManager;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ScheduledFuture;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFragmentTest {

    /**
     * Adds a fresh fragment to the activity's content view and commits now so its views exist
     * before returning. onHiddenChanged(false) is called by hand because no pager shows the
     * fragment, then the looper is idled so the updates that call posts reach the views.
     */
    private static CurrencyFragment open(Activity activity) {
        // The fragment finds its activity through the shared AppContext, so that is set first.
        AppContext.setCurrentActivity(activity);
        CurrencyFragment fragment = new CurrencyFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onHiddenChanged(false);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void rewardedVideoAddsACreditShownAsBalanceAndTimeWithOneCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences.resetPro();
        AppPreferences.putString("CURRENCY", null);
        CurrencyManager.loadCurrency();
        CurrencyFragment fragment = open(activity);

        // The click grants one credit; idling lets the text views update.
        activity.findViewById(R.id.adcolony_rewarded_video_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1.0, CurrencyManager.getCurrency(), 1e-9);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.currency_count_currency)).getText().toString());
        assertEquals("1h 0.0m  ", ((TextView) activity.findViewById(R.id.currency_count_time)).getText().toString());
        // Ads are off while credits last, and every refresh keeps the same single countdown.
        assertTrue(AppPreferences.isPro);
        // A refresh and a direct start must both find this countdown running and keep it, never
        // scheduling a second future.
        ScheduledFuture<?> countdown = CurrencyFragment.adFreeTask;
        fragment.refreshCurrency();
        ShadowLooper.idleMainLooper();
        CurrencyFragment.startAdFreeTimer();
        assertSame(countdown, CurrencyFragment.adFreeTask);
        // Cancelled here because the static future would keep charging into later tests.
        countdown.cancel(false);
        AppPreferences.resetPro();
    }

    @Test
    public void kiipRewardHeldWhenTheScreenIsBuiltAgainIsOfferedOnTheNewScreen() {
        // Balance starts at zero so the claimed reward reads exactly 1.0.
        AppPreferences.putString("CURRENCY", null);
        CurrencyManager.loadCurrency();
        // A first screen is built and dropped; the reward it holds must carry over to the next
        // one.
        open(Robolectric.buildActivity(Activity.class).setup().get());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        open(activity);

        // The second screen offers the held reward as a visible button; claiming it adds one
        // credit.
        View kiipButton = activity.findViewById(R.id.kiipRewardButton);
        assertEquals(View.VISIBLE, kiipButton.getVisibility());
        kiipButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.currency_count_currency)).getText().toString());
        // The claim started the static countdown and pro, which are undone for later tests.
        CurrencyFragment.adFreeTask.cancel(false);
        AppPreferences.resetPro();
    }
}
