/*
 * Records Tappx interstitial lifecycle events: each callback logs through Logger when enabled and
 * sends one analytics event with no parameters. Nothing here shows, reloads or tracks the
 * interstitial, so load failures and dismissals have no follow-up in this class.
 */
package com.fenbevan.ads;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

final class TappxInterstitialCallbacks implements TappxInterstitialListener {
    public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onInterstitialClicked: tappxInterstitial = " + tappxInterstitial);
        }
        AnalyticsManager.logEvent("ad-interstitial-tappx-clicked");
    }

    public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onInterstitialDismissed: tappxInterstitial = " + tappxInterstitial);
        }
        // Dismissal is only recorded, and no new interstitial is requested.
        AnalyticsManager.logEvent("ad-interstitial-tappx-dismissed");
    }

    public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError adError) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onInterstitialLoadFailed: tappxAdError = " + adError);
        }
        // Unlike the banner failure path, the error is only logged and not sent as an analytics
        // parameter, and no fallback ad source is asked.
        AnalyticsManager.logEvent("ad-interstitial-tappx-failed");
    }

    public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onInterstitialLoaded: tappxInterstitial = " + tappxInterstitial);
        }

        // This callback does not show the loaded ad.
        AnalyticsManager.logEvent("ad-interstitial-tappx-loaded");
    }

    public void onInterstitialShown(TappxInterstitial tappxInterstitial) {
        if (Logger.enabled) {
            Logger.log("### TapPx: onInterstitialShown: tappxInterstitial = " + tappxInterstitial);
        }
        AnalyticsManager.logEvent("ad-interstitial-tappx-shown");
    }
}
