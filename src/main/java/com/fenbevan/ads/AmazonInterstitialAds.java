/*
 * Keeps one static Amazon interstitial that initAmazonInterstitial must create before the other
 * methods run, since the ready checks dereference it. AdHandler.initInterstitials creates it, and
 * AdHandler.showInterstitialIfReady loads and shows it as the last network in its chain.
 */
package com.fenbevan.ads;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

abstract class AmazonInterstitialAds {

    private static InterstitialAd amazonInterstitial;

    public static boolean initAmazonInterstitial() {

        AdRegistration.enableLogging(Utilities.debugMode);
        AdRegistration.enableTesting(Utilities.debugMode);

        // Bound to the current activity; calling init again replaces the previous interstitial.
        amazonInterstitial = new InterstitialAd(AppContext.getCurrentActivity());

        amazonInterstitial.setListener(new AmazonInterstitialListener());

        // Returns false when setAppKey rejects the key with IllegalArgumentException; the
        // interstitial and its listener are already set by then.
        try {
            AdRegistration.setAppKey(AmazonAdapter.getAmazonId());
            return true;
        }
        catch (IllegalArgumentException ex) {
            if (Logger.enabled) Logger.logError(" ### AmazonInterstitialAdListener: create", ex);
            return false;
        }
    }

    public static boolean isAmazonInterstitialReady() {

        return amazonInterstitial.isReady();
    }

    static void loadAmazonInterstitial() {

        // Skips a new request while an ad is already loaded; geo-location targeting is enabled on
        // each request.
        if (isAmazonInterstitialReady()) return;

        final AdTargetingOptions adOptions = new AdTargetingOptions();
        adOptions.enableGeoLocation(true);

        if ((amazonInterstitial != null) && !amazonInterstitial.loadAd(adOptions) && Logger.enabled)
            Logger.log(" ### AmazonInterstitialAdListener: loadAd: The ad could not be loaded.");
        AnalyticsManager.logEvent("ad-interstitial-amazon-request");
    }

    public static void showAmazonInterstitial() {

        // Shows nothing while AppContext.enabled is false or no ad is loaded; a failed showAd is
        // only logged.
        if (!AppContext.enabled) return;

        if (!amazonInterstitial.isReady()) return;

        if (Logger.enabled) Logger.log(" ### AmazonInterstitialAdListener: showAd: interstitialAd = " + amazonInterstitial);

        if (!amazonInterstitial.showAd() && Logger.enabled)
            Logger.log(" ### AmazonInterstitialAdListener: showAd: The ad could not be loaded.");
    }
}
