/*
 * Drives three Fyber ad kinds (interstitial, offer wall and rewarded video) from buttons that a
 * subclass provides through getButton. For each kind it keeps a stored Intent and a ready flag,
 * both picked by an integer index. requestOrShowAd either launches the stored intent for a result,
 * or marks the button pending and sends a Fyber request through the shared requestCallback;
 * rewarded requests also query virtual currency through currencyCallback. onActivityResult
 * restores the button label and drops the stored intent. initFyber, reached through
 * refreshAdState, starts the SDK at most once per instance and never for pro users.
 */
package com.fenbevan.ads;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ColorIdHolder;
import com.fenbevan.utils.Logger;

import app.currency.CurrencyListener;

public abstract class FyberFragment extends Fragment implements CurrencyListener {

    /**
     * Set once initFyber has started the SDK, so later calls return early; it is per instance, so
     * a newly created fragment starts Fyber again.
     */
    private boolean fyberStarted = false;

    /**
     * Written only through storeResult; a non-null value means the matching ad can be launched, as
     * hasIntent reports.
     */
    protected Intent interstitialIntent;
    protected Intent offerwallIntent;
    protected Intent rewardedIntent;

    /**
     * Set to true by markPending when a request goes out; while set, requestOrShowAd ignores the
     * index, and only setReady(index, false) clears it.
     */
    private boolean interstitialReady;
    private boolean offerwallReady;
    private boolean rewardedReady;

    // Ad indexes, also used as request codes: 8792 = interstitial, 8795 = offerwall, 8796 = rewarded video
    final void setReady(int index, boolean pReady) {
        switch (index) {
            case 8792:
                interstitialReady = pReady;
                break;
            case 8795:
                offerwallReady = pReady;
                break;
            case 8796:
                rewardedReady = pReady;
                break;
            default:
                // Any other index throws, as every index switch in this class does.
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    /**
     * Called by storeResult before the field changes, with isReady true when a non-null intent is
     * being stored and false when it is cleared.
     */
    protected abstract void onIndexFlagChanged(int index, boolean isReady);

    /**
     * Every index gets the same "Cool Offers!" text here, not its own prompt, and the flag set
     * last blocks repeat requests.
     */
    protected void markPending(int index) {
        getButton(index).startAnimation(FyberFragment.createSpinAnimation());
        getButton(index).setText("Cool Offers!");
        setReady(index, true);
    }

    /**
     * One clockwise turn about the view's centre (0.5, 0.5 relative to itself) over 300 ms,
     * wrapped in a set that shares its interpolator.
     */
    public static Animation createSpinAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        set.addAnimation(animation);

        return set;
    }

    /**
     * Mirror of createSpinAnimation turning from 360 to 0 degrees, used by refreshButton.
     */
    public static Animation createSpinReverseAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        set.addAnimation(animation);

        return set;
    }

    public String getLabel(int index) {
        switch (index) {
            case 8792:
                return "Fullscreen";
            case 8795:
                return "Offers";
            case 8796:
                return "Video";
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    protected Intent getIntent(int index) {
        switch (index) {
            case 8792:
                return interstitialIntent;
            case 8795:
                return offerwallIntent;
            case 8796:
                return rewardedIntent;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    private void setButtonText(Button pButton, String pText, int colorRes) {
        // Failures from setText are swallowed and only logged when Logger.enabled is true, so
        // callers such as resetButton never see them.
        try {
            pButton.setText(pText);
        } catch (Exception pEx) {
            if (Logger.enabled) Logger.logException(pEx);
        }
    }

    /**
     * Only logs the returned data; a subclass can override it to act on an offer wall result.
     */
    protected void handleOfferwall(Intent data) {
        if (Logger.enabled) Logger.log("### FyberFragment: handleOfferwall: data = " + data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result code, so even a cancelled ad clears its stored intent and must be
        // fetched again; requestCode is used directly as the index, and an unknown code throws
        // here.
        resetButton(requestCode);
        storeResult(requestCode, null);
        // Only RESULT_OK for the rewarded (8796) and offer wall (8795) codes reaches a handler;
        // interstitial results have none.
        if (resultCode == Activity.RESULT_OK && requestCode == 8796) {
            handleRewardedResult(data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 8795) {
            handleOfferwall(data);
        }
    }

    private void handleRewardedResult(Intent data) {
    }

    protected void resetButton(int index) {
        // Restores the plain label, so 8796 shows "Video"; getResources needs the fragment to be
        // attached.
        setButtonText(getButton(index), getLabel(index), getResources().getColor(ColorIdHolder.themeColorRes));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean hasIntent(int index) {
        switch (index) {
            case 8792:
                return interstitialIntent != null;
            case 8795:
                return offerwallIntent != null;
            case 8796:
                return rewardedIntent != null;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    /**
     * Maps each index to itself, which is why onActivityResult can treat requestCode as an index.
     */
    protected int getRequestCode(int index) {
        switch (index) {
            case 8792:
                return 8792;
            case 8795:
                return 8795;
            case 8796:
                return 8796;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    protected boolean isReady(int index) {
        switch (index) {
            case 8792:
                return interstitialReady;
            case 8795:
                return offerwallReady;
            case 8796:
                return rewardedReady;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    public abstract Button getButton(int index);

    final int getIndex(Intent intent) {
        if (Logger.enabled) Logger.log("### FyberFragment: getIndex: intent = " + intent);

        // Matches on the upper-cased toString text of the intent: OFFERWALL wins first, then
        // REWARDED; anything else falls back to 8792. A null intent throws NullPointerException.
        String className = intent.toString().toUpperCase();
        if (className.contains("OFFERWALL")) {
            return 8795;
        }
        if (className.contains("REWARDED")) {
            return 8796;
        }
        return 8792;
    }

    final int getIndexForFormat(AdFormat adFormat) {
        if (Logger.enabled) Logger.log("### FyberFragment: getIndex: adFormat = " + adFormat);

        // INTERSTITIAL is matched case-sensitively and REWARD after upper-casing; any other format
        // falls back to 8795, unlike getIndex, whose fallback is 8792.
        if (adFormat.toString().contains("INTERSTITIAL")) {
            return 8792;
        }
        if (adFormat.toString().toUpperCase().contains("REWARD")) {
            return 8796;
        }
        return 8795;
    }

    private VirtualCurrencyRequester createCurrencyRequester() {
        // Used only for rewarded video: the ad_free_token balance is reported to currencyCallback,
        // and the SDK is told to notify the user of a reward.
        return VirtualCurrencyRequester.create(currencyCallback)
                .notifyUserOnReward(true)
                .forCurrencyId("ad_free_token");
    }

    protected void requestAd(int index) {
        // All three requesters share requestCallback and the hosting activity, which getActivity
        // returns only while the fragment is attached.
        switch (index) {
            case 8792:
                InterstitialRequester.create(requestCallback)
                        .request(getActivity());
                break;
            case 8795:
                OfferWallRequester.create(requestCallback)
                        .request(getActivity());
                break;
            case 8796:
                RewardedVideoRequester.create(requestCallback)
                        .withVirtualCurrencyRequester(createCurrencyRequester())
                        .request(getActivity());
                break;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    protected void resetPrompt(int index) {
        // Shows the call-to-action text instead of the label; for example, 8792 shows "Get
        // Fullscreen".
        setButtonText(getButton(index), getPrompt(index), getResources().getColor(ColorIdHolder.themeColorRes));
    }

    public String getPrompt(int index) {
        switch (index) {
            case 8792:
                return "Get Fullscreen";
            case 8795:
                return "Cool Offers!";
            case 8796:
                return "Watch Video";
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    /**
     * Run each time the tab is shown or hidden: starts Fyber unless the user is pro.
     */
    protected void refreshAdState() {
        initFyber();
    }

    protected void initFyber() {
        if (AppPreferences.isPro || fyberStarted) return;
        // Started with the current activity held by AppContext rather than getActivity().
        Fyber.Settings settings = Fyber.with("YOUR_FYBER_APP_ID", AppContext.getCurrentActivity()).withSecurityToken("YOUR_FYBER_SECURITY_TOKEN").start();
        fyberStarted = true;
        if (Logger.enabled) Logger.log("### FyberFragment: initFyber: fyber = " + settings);
    }

    /**
     * Built during construction with this fragment, so each instance has its own callbacks before
     * onCreate runs.
     */
    RequestCallback requestCallback = new FyberRequestCallback(this);
    VirtualCurrencyCallback currencyCallback = new FyberCurrencyCallback(this);

    final void refreshButton(int index) {
        // Reverse spin plus the plain label; neither the ready flag nor the stored intent changes.
        Button button = getButton(index);
        Animation animation = createSpinReverseAnimation();
        button.startAnimation(animation);
        button.setText(getLabel(index));
    }

    final void storeResult(int index, Intent pIntent) {
        // Because the listener runs first, hasIntent called inside onIndexFlagChanged still sees
        // the old state, and an unknown index notifies before it throws.
        onIndexFlagChanged(index, pIntent != null);
        switch (index) {
            case 8792:
                interstitialIntent = pIntent;
                break;
            case 8795:
                offerwallIntent = pIntent;
                break;
            case 8796:
                rewardedIntent = pIntent;
                break;
            default:
                throw new RuntimeException("fix me: index = " + index);
        }
    }

    public void requestOrShowAd(int index, boolean isIntentAvailable) {
        // The caller's isIntentAvailable decides between showing and requesting; the stored intent
        // is not checked here.
        if (Logger.enabled) Logger.log("### FyberFragment: requestOrShowAd: index = " + index + ", isIntentAvailable = " + isIntentAvailable);
        // For example, a first click on 8796 with no intent marks it pending and requests; a
        // second click before setReady(8796, false) returns here.
        if (isReady(index)) {
            return;
        }
        if (isIntentAvailable) {
            Intent intent = getIntent(index);
            // The result returns to onActivityResult with the index as its requestCode.
            startActivityForResult(intent, getRequestCode(index));
        } else {
            markPending(index);
            requestAd(index);
        }
    }
}
