/*
 * Relays AdColony banner view events. Every callback logs when Logger is enabled, and clicks,
 * fills and misses are also recorded as analytics events. A fill notifies the shared listener and
 * then places the view through AdColonyBanner.showBannerView; a miss hands control to the
 * secondary ad source instead. Both paths read AdColonyBanner.listener, so
 * AdColonyBanner.initialize must have run before any request completes.
 */
package com.fenbevan.ads;

import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

final class AdColonyBannerListener extends AdColonyAdViewListener
{
    @Override
    public void onClicked(AdColonyAdView adColonyAdView) {

        AnalyticsManager.logEvent("ad-adcolony-clicked");

        if (Logger.enabled) {
            Logger.log("### AdColonyBannerAdapter: onClicked: adColonyAdView = " + adColonyAdView);
        }
    }

    @Override
    public void onClosed(AdColonyAdView adColonyAdView) {
        if (Logger.enabled) {
            Logger.log("### AdColonyBannerAdapter: onClosed: adColonyAdView = " + adColonyAdView);
        }
    }

    @Override
    public void onLeftApplication(AdColonyAdView adColonyAdView) {
        if (Logger.enabled) {
            Logger.log("### AdColonyBannerAdapter: onLeftApplication: adColonyAdView = " + adColonyAdView);
        }
    }

    @Override
    public void onOpened(AdColonyAdView adColonyAdView) {
        if (Logger.enabled) {
            Logger.log("### AdColonyBannerAdapter: onOpened: adColonyAdView = " + adColonyAdView);
        }
    }

    @Override
    public void onRequestFilled(AdColonyAdView adColonyAdView) {

        // Recorded before the view is shown, so the fill is counted even if showing it throws.
        AnalyticsManager.logEvent("ad-adcolony-filled");

        if (Logger.enabled) {
            Logger.log("### AdColonyBannerAdapter: onRequestFilled: adColonyAdView = " + adColonyAdView);
        }
        // The listener is told about the refresh before the new view replaces whatever the
        // container holds.
        AdColonyBanner.listener.onRefreshNeeded();
        // Hands the view to showBannerView, which empties the container and detaches the view from
        // any previous parent before adding it.
        AdColonyBanner.showBannerView(adColonyAdView);
    }


    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        if (Logger.enabled) {
            Logger.log("### AdColonyBannerAdapter: onRequestNotFilled: zone = " + zone);
        }

        // AdColony failed to return an ad; hand over to the secondary source
        AdColonyBanner.listener.onSecondaryAdReady();

        // The miss is recorded after the handover to the secondary source.
        AnalyticsManager.logEvent("ad-adcolony-not-filled");
    }
}
