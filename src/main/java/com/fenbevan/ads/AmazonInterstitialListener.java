/*
 * Logs Amazon interstitial dismissal, load failure and load success, and records a matching
 * analytics event for each.
 */
package com.fenbevan.ads;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

/**
 * Extending DefaultAdListener leaves the other Amazon callbacks with their default behaviour, so
 * only these three are handled here.
 */
class AmazonInterstitialListener extends DefaultAdListener {

    @Override
    public void onAdDismissed(Ad ad) {

        if (Logger.enabled) Logger.log(" ### AmazonInterstitialAdListener: onAdDismissed: ad = " + ad);
        AnalyticsManager.logEvent("ad-interstitial-amazon-dismissed");
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {

        if (Logger.enabled) Logger.log(" ### AmazonInterstitialAdListener: onAdFailedToLoad: code = " + error.getCode() + ", Message: " + error.getMessage());
        AnalyticsManager.logEvent("ad-interstitial-amazon-failed");
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {

        // adProperties is dereferenced only when logging is enabled.
        if (Logger.enabled) Logger.log(" ### AmazonInterstitialAdListener: onAdLoaded: ad = " + ad + ", adType = " + adProperties.getAdType().toString() + " ad loaded successfully.");
        AnalyticsManager.logEvent("ad-interstitial-amazon-loaded");
    }
}
