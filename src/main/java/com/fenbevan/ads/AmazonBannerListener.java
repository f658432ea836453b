/*
 * Receives Amazon banner events for one AdHandler and records each in analytics. A load places the
 * Amazon view into the handler's container and restarts the shared refresh timer, while a failure
 * empties the container; both return early once disableAds has cleared the handler's container.
 */
package com.fenbevan.ads;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

class AmazonBannerListener implements AdListener {

    final AdHandler adHandler;

    AmazonBannerListener(AdHandler adHandler) {

        this.adHandler = adHandler;
    }

    @Override
    public void onAdCollapsed(Ad ad) {

        if (Logger.enabled) Logger.log("### AdHandler: AmazonAdListener: onAdCollapsed ad = " + ad);
        AnalyticsManager.logEvent("ad-amazon-collapsed");
    }

    @Override
    public void onAdDismissed(Ad ad) {

        if (Logger.enabled) Logger.log("### AdHandler: AmazonAdListener: onAdDismissed ad = " + ad);
        AnalyticsManager.logEvent("ad-amazon-dismissed");
    }

    @Override
    public void onAdExpanded(Ad ad) {

        if (Logger.enabled) Logger.log("### AdHandler: AmazonAdListener: onAdExpanded ad = " + ad);
        AnalyticsManager.logEvent("ad-amazon-expanded");

    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {

        if (Logger.enabled) Logger.log("### AdHandler: AmazonAdListener: onAdFailedToLoad ad = " + ad.toString() + ", code = " + error.getCode() + ", error message = " + error.getMessage());
        if (adHandler.adContainer == null) return;
        // Emptying the container also removes any banner another network placed there.
        adHandler.adContainer.removeAllViews();
        AnalyticsManager.logEvent("ad-nofill");
        AnalyticsManager.logEvent("ad-amazon-no-fill");
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {

        if (Logger.enabled) Logger.log("### AdHandler: AmazonAdListener: onAdLoaded ad = " + ad + ", adProperties = " + adProperties);
        if (adHandler.adContainer == null) return;

        adHandler.adContainer.removeAllViews();
        adHandler.adContainer.addView(adHandler.amazonAdView);
        // Restarting the timer makes the next 60-second refresh count from this load.
        adHandler.scheduleRefresh();
        AnalyticsManager.logEvent("ad-amazon-loaded");
    }
}
