/*
 * Handles Tappx banner events by logging them and recording analytics. A failed load calls
 * TappxAds.adCallback.onSecondaryAdReady so that another ad source can be tried. A successful load
 * calls onRefreshNeeded and then passes the banner to TappxAds.showBanner.
 */
package com.fenbevan.ads;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

final class TappxBannerCallbacks implements TappxBannerListener {
    public void onBannerClicked(TappxBanner tappxBanner) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onBannerClicked: tappxBanner = " + tappxBanner);
        }
        // Clicks, collapses and expansions are only recorded and do not touch ad state.
        AnalyticsManager.logEvent("ad-tappx-clicked");
    }

    public void onBannerCollapsed(TappxBanner tappxBanner) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onBannerCollapsed: tappxBanner = " + tappxBanner);
        }
        AnalyticsManager.logEvent("ad-tappx-collapsed");
    }

    public void onBannerExpanded(TappxBanner tappxBanner) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onBannerExpanded: tappxBanner = " + tappxBanner);
        }
        AnalyticsManager.logEvent("ad-tappx-expanded");
    }

    public void onBannerLoadFailed(TappxBanner tappxBanner, TappxAdError tappxAdError) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onBannerLoadFailed: tappxBanner = " + tappxBanner + ", tappxAdError = " + tappxAdError);
        }

        TappxAds.adCallback.onSecondaryAdReady();

        // Clears the shared params map so that only this failure's error name is sent.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("error", tappxAdError.name());
        AnalyticsManager.logEventWithParams("ad-tappx-failed", AnalyticsManager.params);
     }

    public void onBannerLoaded(TappxBanner tappxBanner) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onBannerLoaded: tappxBanner = " + tappxBanner);
        }

        // The state callback learns of the load before showBanner displays the banner.
        TappxAds.adCallback.onRefreshNeeded();
        AnalyticsManager.logEvent("ad-tappx-loaded");
        TappxAds.showBanner(tappxBanner);
    }
}
