/*
 * Coordinates banner and interstitial ads across several ad networks for users who are not pro.
 * Each handler owns one banner container and the Amazon banner view, while the refresh timer, the
 * location-permission state and the last interstitial time are static and shared by every handler.
 * setupAds starts the 60-second refresh timer and creates the Amazon, InMobi, Tappx and AdColony
 * banners on the same container, and the network callbacks then call back into scheduleRefresh or
 * the container. initInterstitials must run before showInterstitialIfReady, which tries Tappx,
 * then InMobi, then Amazon, and shows at most one interstitial per minute.
 */
package com.fenbevan.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdHandler {

    private static AdHandler instance;

    ViewGroup adContainer = null;
    AdLayout amazonAdView = null;
    private static ScheduledFuture<?> refreshTask;
    /**
     * Location permission result: -1 not yet asked, 0 denied, 1 granted, as written by
     * LocationPermissionCallback; only -1 lets scheduleLocationPermission post a request.
     */
    static int permissionState = -1;
    /**
     * Starts at class-load time, so no interstitial appears within the first 60 seconds after the
     * class is loaded.
     */
    private static long lastInterstitialShownAt = System.currentTimeMillis();

    public static void scheduleLocationPermission() {

        if (AppPreferences.isPro) return;

        try {
            // Posts the request 360000 ms (six minutes) later on the main handler, and only while
            // no answer has been recorded; any exception while posting is logged, not thrown.
            if (AdHandler.permissionState == -1)
                Utilities.mainHandler.postDelayed(new LocationPermissionRequest(), 360000);
        } catch (Exception ex) {
            if (Logger.enabled) Logger.logException(ex);
        }
    }

    public static AdHandler newInstance() {

        // Returns a fresh handler without registering it; attachAds is what makes a handler the
        // shared instance.
        return new AdHandler();
    }

    public synchronized static AdHandler getInstance() {

        if (instance == null) instance = new AdHandler();
        return instance;
    }

    final void scheduleRefresh() {

        // Cancelling first keeps a single shared refresh task; the first run comes 60 seconds
        // after scheduling, then 60 seconds after each run ends.
        cancelRefresh();
        refreshTask = Utilities.scheduler.scheduleWithFixedDelay(new AdRestartScheduler(this), 60L, 60L, TimeUnit.SECONDS);
    }

    final void setupAds() {

        if (Logger.enabled) Logger.log("##### AdHandler: setupAds: adViewContainer = " + adContainer + ", amazonAdView = " + amazonAdView);

        scheduleRefresh();
        // Clears the previous Amazon view before setupAmazonAds replaces it with a new AdLayout.
        if (amazonAdView != null)
            amazonAdView.removeAllViews();

        AnalyticsManager.logEvent("ad-request");
        setupAmazonAds();
        // All banner networks share adContainer, and their listeners hold this handler so
        // callbacks reach its container and refresh timer.
        InMobiAds.initBanner(adContainer, new InMobiBannerStateListener(this));
        TappxAds.setupBanner(adContainer, new TappxBannerStateListener(this));
        AdColonyBanner.initialize(adContainer, new RefreshAdCallback(this));
    }

    private void setupAmazonAds() {
        AdRegistration.setAppKey(AmazonAdapter.getAmazonId());
        AdRegistration.enableTesting(Utilities.debugMode);
        // Bound to the current activity with a 5000 ms timeout; the listener swaps it into
        // adContainer once an ad loads.
        amazonAdView = new AdLayout(AppContext.getCurrentActivity());

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        amazonAdView.setLayoutParams(layoutParams);
        amazonAdView.setTimeout(5000);
        amazonAdView.setListener(new AmazonBannerListener(this));

        if (Logger.enabled) Logger.log("##### AdHandler: setupAmazonAds: done");
    }

    private void cancelRefresh() {

        // cancel(false) lets a run already in progress finish instead of interrupting it.
        if (refreshTask != null && !refreshTask.isCancelled() && !refreshTask.isDone())
            refreshTask.cancel(false);
    }

    public void disableAds() {

        if (Logger.enabled) Logger.log("##### AdHandler: disableAds");

        NativeAds.disableNativeAd();
        AdConsent.disable();
        cancelRefresh();
        if (amazonAdView != null)
            amazonAdView.removeAllViews();
        if (adContainer != null)
            adContainer.removeAllViews();
        // Nulling the container makes later banner callbacks, such as AmazonBannerListener's,
        // return early.
        adContainer = null;
    }

    public void hideAds() {

        // Unlike showAds and clearAds, hiding is not skipped for pro users.
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);
    }

    public void clearAds() {

        if (AppPreferences.isPro) return;

        if (adContainer != null) adContainer.removeAllViews();
    }

    public void attachAds(ViewGroup adsContainer) {

        if (AppPreferences.isPro) return;

        // The handler that shows a banner becomes the one getInstance() returns, so hide, show
        // and disable act on the shown banner.
        instance = this;

        // The container is handed over 100 ms later on the main handler rather than immediately.
        Utilities.mainHandler.postDelayed(new AdContainerSetup(this, adsContainer), 100);
    }

    /**
     * Initialize interstitials
     */
    void initInterstitials() {

        AnalyticsManager.logEvent("ad-request");
        AmazonInterstitialAds.initAmazonInterstitial();
        InMobiAds.createInterstitial();
        TappxAds.setupInterstitial();
    }

    public void showAds() {

        if (AppPreferences.isPro) return;

        if (adContainer != null)
            adContainer.setVisibility(View.VISIBLE);
    }

    public void showInterstitialIfReady() {

        // Example: an interstitial shown at 0 ms blocks calls until 60000 ms have passed; when
        // nothing is shown the timestamp stays unchanged.
        if (System.currentTimeMillis() - lastInterstitialShownAt < 60000) return;

        boolean result = false;
        // Each network is asked to load and then checked at once, so it only shows an ad loaded by
        // an earlier request; the next network is tried only when the previous one is not ready.
        TappxAds.loadInterstitial();

        if (TappxAds.isInterstitialReady()) {
            TappxAds.showInterstitial();
            result = true;
        } else {
            InMobiAds.requestInterstitial();
            if (InMobiAds.isInterstitialReady()) {
                InMobiAds.showInterstitial();
                result = true;
            }
            else {
                AmazonInterstitialAds.loadAmazonInterstitial();
                if (AmazonInterstitialAds.isAmazonInterstitialReady()) {
                    AmazonInterstitialAds.showAmazonInterstitial();
                    result = true;
                }
            }
        }

        if (result) {
            lastInterstitialShownAt = System.currentTimeMillis();
        }
    }
}
