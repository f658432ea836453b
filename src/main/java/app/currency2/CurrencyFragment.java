/*
 * Screen that shows the reward-currency balance and the buttons that earn more, and runs the
 * ad-free countdown that spends it. onCreateView inflates the view once, and the first
 * onHiddenChanged after that wires the buttons, refreshes the display and queues a usage count.
 * Reward callbacks add units and post a display refresh to the UI thread, and every refresh with a
 * positive balance calls startAdFreeTimer. The static adFreeTask and adFreeRunnable are shared
 * with AdFreeRunnable, and both sides change them only while holding the CurrencyFragment class
 * lock.
 */
package app.currency2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.currency.CurrencyManager;
import com.fenbevan.ads.AdColonyAdapter;
import com.fenbevan.ads.AdHandler;
import com.fenbevan.ads.FyberFragment;
import com.fenbevan.ads.RewardedVideoAds;
import com.fenbevan.ads.kiip.KiipHelper;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CurrencyFragment extends FyberFragment {
    private View rootView;
    private Button offerWallButton;
    private Button fyberVideoButton;
    private Button adColonyButton;
    private Button adMobButton;

    /**
     * Future of the pending or running countdown; startAdFreeTimer sets it first, then
     * AdFreeRunnable replaces it on each reschedule.
     */
    static ScheduledFuture<?> adFreeTask;
    static Runnable adFreeRunnable;

    /**
     * Set by buildUI. refreshCurrency and setButtonVisibility drop their requests until then,
     * because the views they touch are not yet looked up.
     */
    private boolean uiBuilt = false;
    /**
     * Created once in setupAdColony; once it is non-null, later setupAdColony calls return at
     * once.
     */
    AdColonyAdapter adColonyController;

    private void buildUI() {
        if (uiBuilt) {
            return;
        }

        if (Logger.enabled) {
            Logger.log("### CurrencyFragment: buildUI");
        }

        setupButtons();

        uiBuilt = true;
    }

    /**
     * Called only from the synchronized startAdFreeTimer, so the lazy creation cannot race and one
     * shared runnable is kept.
     */
    private static Runnable getAdFreeRunnable() {
        if (adFreeRunnable == null) {
            adFreeRunnable = new AdFreeRunnable();
        }

        return adFreeRunnable;
    }

    private void setupAdColony() {
        if (adColonyController != null) {
            return;
        }

        adColonyButton = rootView.findViewById(R.id.adcolony_rewarded_video_button);
        adColonyController = new AdColonyAdapter(this);
        adColonyButton.setOnClickListener(new AdColonyClickListener(this));
    }

    private void setupAdMob() {
        RewardedVideoAds.setRewardListener(AppContext.getAppContext(), this);
        adMobButton = rootView.findViewById(R.id.adMobRewardButton);

        adMobButton.setOnClickListener(new AdMobRewardClickListener(this));
    }

    private void setupButtons() {
        // Shows the balance before the buttons are wired, so a stored positive balance starts the
        // countdown as soon as the UI is built.
        updateCurrencyDisplay();
        setupOfferWallButton();
        setupFyberButton();
        setupAdColony();
        setupAdMob();

        KiipHelper.setupKiipRewardButton(rootView.findViewById(R.id.kiipRewardButton), this);
    }

    private void setupFyberButton() {
        fyberVideoButton = rootView.findViewById(R.id.fyber_rewarded_video_button);
        // 8796 is the index that getButton and onIndexFlagChanged tie to this button.
        requestOrShowAd(8796, false);
        fyberVideoButton.setOnClickListener(new FyberVideoClickListener(this));
    }

    private void setupOfferWallButton() {
        offerWallButton = rootView.findViewById(R.id.offer_wall_button);
        requestOrShowAd(8795, false);
        offerWallButton.setOnClickListener(new OfferWallClickListener(this));
    }

    /**
     * Marks the user as pro, turns ads off and schedules the first AdFreeRunnable charge, unless a
     * countdown is already pending or running: one countdown at a time.
     */
    public static synchronized void startAdFreeTimer() {
        AppPreferences.isPro = true;
        AdHandler.getInstance().disableAds();
        // isPro and disableAds apply on every call, even when a countdown is already pending and
        // nothing new is scheduled.
        if (adFreeTask != null && !adFreeTask.isDone()) return;

        // In debug mode only the first charge comes after one second; AdFreeRunnable always
        // reschedules after 60 seconds.
        long rate = Utilities.debugMode ? 1000 : 60*1000; // 1 minute

        adFreeTask = Utilities.scheduler.schedule(getAdFreeRunnable(), rate, TimeUnit.MILLISECONDS);
    }

    final void updateCurrencyDisplay() {
        TextView tvCurrency = rootView.findViewById(R.id.currency_count_currency);
        double currency = CurrencyManager.getCurrency();
        tvCurrency.setText(String.valueOf(Utilities.roundTo(currency, 2)));
        TextView tvCurrencyTime = rootView.findViewById(R.id.currency_count_time);
        tvCurrencyTime.setText(CurrencyManager.getCurrencyText());

        // Any positive balance, even a fraction, calls startAdFreeTimer on every display update;
        // it starts a countdown only when none runs.
        if (currency > 0) {
            startAdFreeTimer();
        }
    }

    private void scheduleUsageCount() {
        // Posted to the main handler, so the count runs after onHiddenChanged returns rather than
        // inside it.
        Utilities.mainHandler.postDelayed(new CurrencyUsageRunnable(this ), 1);
    }

    @Override
    protected void onIndexFlagChanged(int index, boolean isAvailable) {
        // Null checks cover availability flags that arrive before setupButtons has looked up the
        // buttons.
        int visibility = isAvailable ? View.VISIBLE : View.GONE;

        switch (index) {
            case 8795:
                if (offerWallButton != null) {
                    offerWallButton.setVisibility(visibility);
                }
                break;
            case 8796:
                if (fyberVideoButton != null) {
                    fyberVideoButton.setVisibility(visibility);
                }
                break;
            case 8792:
                break;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    /**
     * The change runs on the current activity's UI thread; before buildUI has run, the request is
     * dropped.
     */
    public void setButtonVisibility(boolean visible, Button button) {
        if (uiBuilt) {
            AppContext.getCurrentActivity().runOnUiThread(new SetVisibilityRunnable(this, button, visible));
        }
    }


    /**
     * AdFreeRunnable calls this from the scheduler thread, so the display update is posted to the
     * UI thread.
     */
    public void refreshCurrency() {
        if (uiBuilt) {
            AppContext.getCurrentActivity().runOnUiThread(new RefreshCurrencyRunnable(this));
        }
    }


    @Override
    public void onCurrencyChanged(int units) {
        // The balance changes before the refresh is posted, so the display reads the new value; a
        // positive result also starts the countdown through updateCurrencyDisplay.
        CurrencyManager.addCurrency(units);
        refreshCurrency();
    }

    @Override
    public void onCurrencyToggled(int onPlatform, boolean visible) {
        // Platform 1 maps to the AdMob button and 2 to the AdColony button; any other value only
        // dumps a stack trace when logging is on.
        switch (onPlatform) {
            case 1:
                setButtonVisibility(visible, adMobButton);
                break;
            case 2:
                setButtonVisibility(visible, adColonyButton);
                break;
            default:
                if (Logger.enabled) {
                    Thread.dumpStack();
                }
        }
    }

    @Override
    public Button getButton(int which) {
        switch(which) {
            case 8795:
                return offerWallButton;
            case 8796:
                return fyberVideoButton;
            default:
                throw new RuntimeException("fix me: index = " + which);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the view from the first call, so the buttons looked up in it stay
        // valid.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_currency, container, false);

        // AdFreeRunnable reaches this screen through PagerRootFragment.getCurrencyFragment, so an
        // instance restored from saved state registers itself here.
        if (savedInstanceState != null)
            PagerRootFragment.setCurrencyFragment(this);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs on both hide and show; the build, refresh and usage count below run whenever the
        // view exists, hidden or not.
        refreshAdState();

        if (Logger.enabled) {
            Logger.log("### CurrencyFragment: onHiddenChanged");
        }

        if (getActivity() != null && isAdded() && rootView != null) {
            buildUI();
            updateCurrencyDisplay();
            scheduleUsageCount();
        }
    }
}
