/*
 * Keeps a single Kiip reward button and the reward (Poptart) waiting behind it in static state.
 * setupKiipRewardButton stores the button and listener, initialises Kiip unless a reward is
 * already held, and saves the ad-free moment. KiipSaveCallback passes the outcome to
 * handleOnSaveMomentFinished, which shows the button only when a reward came back. A click calls
 * showKiipReward, and the show, dismiss and content listeners hide the button and save another
 * moment, repeating the cycle.
 */
package com.fenbevan.ads.kiip;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import app.currency.CurrencyListener;
import app.currency.CurrencyManager;
import me.lorlato.sdk.Kiip;
import me.lorlato.sdk.KiipFragment;
import me.lorlato.sdk.Poptart;

public abstract class KiipHelper {

    /**
     * Replaced on each setup call; every callback here dereferences it, so setup must run before
     * any save.
     */
    static Button rewardButton;
    /**
     * Non-null only from a save that returned a reward until the reward is shown or a later save
     * fails or comes back empty.
     */
    static Poptart reward;

    static CurrencyListener currencyListener;

    static void handleOnSaveMomentFinished(Poptart poptart) {

        // A null poptart means the save succeeded but carried no reward.
        if (poptart == null) {
            rewardButton.setVisibility(View.GONE);
            reward = null;
            if (Logger.enabled) Logger.log("### KiipHelper: handleOnSaveMomentFinished: Successful moment but no reward to give.");
            return;
        }

        rewardButton.setVisibility(View.VISIBLE);
        reward = poptart;

        reward.setOnShowListener(new KiipShowListener());

        reward.setOnDismissListener(new KiipDismissListener());

        if (Logger.enabled) Logger.log("### KiipHelper: handleOnSaveMomentFinished: kiipReward = " + reward);
    }

    static void saveKiipMoment() {
        Kiip.getInstance().saveMoment("ad-free", new KiipSaveCallback());
    }

    public static void setupKiipRewardButton(Button showRewardButton, CurrencyListener pListener) {
        rewardButton = showRewardButton;
        currencyListener = pListener;
        // While a reward is held, Kiip is not set up again: the new button gets its click listener
        // and a fresh moment is saved.
        if (reward != null) {
            setupClickListener();
            saveKiipMoment();
            return;
        }

        // Uses the Application of the current activity, so AppContext must already hold one.
        Kiip.init(AppContext.getCurrentActivity().getApplication(), "YOUR_KIIP_APP_KEY", "YOUR_KIIP_APP_SECRET");

        Kiip.getInstance().setTestMode(Utilities.debugMode);

        setupVirtualCurrencyListener();

        setupClickListener();

        saveKiipMoment();

        if (Logger.enabled) Logger.log("### KiipHelper: setupKiipRewardButton: done setup");
    }

    private static void setupClickListener() {
        rewardButton.setOnClickListener(new ShowRewardClickListener());
    }

    private static void setupVirtualCurrencyListener() {
        Kiip.OnContentListener listener = new KiipContentListener();
        Kiip.getInstance().setOnContentListener(listener);
    }

    static void showKiipReward() {
        if (Logger.enabled) Logger.log("### KiipHelper: showKiipReward: kiipReward = " + reward);

        // The request is recorded even when no reward is held.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("fragment_currency", "" + CurrencyManager.getCurrency());
        AnalyticsManager.params.put("source", "Kiip");
        AnalyticsManager.startTimedEvent("currency-request", AnalyticsManager.params);

        if (reward == null) {
            rewardButton.setVisibility(View.GONE);
            return;
        }

        // A new fragment is added under a fixed tag on each show, then asked to display the held
        // reward.
        KiipFragment kiipFragment = new KiipFragment();

        Activity activity = AppContext.getCurrentActivity();
        FragmentManager fragmentManager = activity.getFragmentManager();

        fragmentManager
              .beginTransaction()
              .add(kiipFragment, "kiip_fragment_tag")
              .commit();

        kiipFragment.showPoptart(reward);
    }
}
