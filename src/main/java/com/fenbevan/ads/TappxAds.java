/*
 * Wraps one static Tappx banner and one static interstitial, both built with the package's ad unit
 * id from AdUnitIds. setupBanner must run before loadBanner, since it stores the container and
 * listener and creates the banner; it calls the listener's onBannerReady before returning. The
 * interstitial never shows itself and appears only when AdHandler.showInterstitialIfReady picks
 * Tappx.
 */
package com.fenbevan.ads;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.tappx.sdk.android.Tappx;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

public abstract class TappxAds {

    static TappxInterstitialListener interstitialListener = new TappxInterstitialCallbacks();
    private static TappxBanner banner;
    private static TappxInterstitial interstitial;
    private static ViewGroup bannerContainer;
    static AdStateListener adCallback;

    static void setupBanner(ViewGroup container, AdStateListener adCallback) {

        TappxAds.adCallback = adCallback;
        bannerContainer = container;
        // Built with the application context rather than the current activity, unlike the Amazon
        // views; auto-refresh lets Tappx reload it by itself.
        banner = new TappxBanner(AppContext.getAppContext(), AdUnitIds.getAdUnitId());
        TappxAds.setBannerListener();
        banner.setAdSize(TappxBanner.AdSize.BANNER_320x50);
        banner.setEnableAutoRefresh(true);
        // Consent is applied before onBannerReady, so the first request already carries the
        // current GDPR choice.
        TappxAds.updatePrivacyConsent();

        // This call is synchronous, so with TappxBannerStateListener the banner is already requested
        // when setupBanner returns.
        TappxAds.adCallback.onBannerReady();
    }

    static void setupInterstitial() {

        interstitial = new TappxInterstitial(AppContext.getAppContext(), AdUnitIds.getAdUnitId());
        interstitial.setAutoShowWhenReady(false);
        interstitial.setListener(interstitialListener);
    }

    static boolean isInterstitialReady() {

        return interstitial != null && interstitial.isReady();
    }

    static void showBanner(TappxBanner bannerView) {

        bannerContainer.removeAllViews();
        // A view can have only one parent and addView throws if it already has one, so the banner
        // is detached from any earlier container first.
        ViewParent parent = bannerView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(bannerView);
        }
        bannerContainer.addView(bannerView);
    }

    static void loadBanner() {

        AnalyticsManager.logEvent("ad-tappx-request");
        banner.loadAd();
    }

    static void loadInterstitial() {

        // Skips reloading while an ad is waiting; the request event is recorded even when no
        // interstitial was created.
        if (isInterstitialReady()) return;

        if (interstitial != null) {
            interstitial.loadAd();
        }
        AnalyticsManager.logEvent("ad-interstitial-tappx-request");
    }

    static void updatePrivacyConsent() {

        // Consent is pushed again on each call, granting or denying personal info as GdprHelper
        // reports.
        if (GdprHelper.hasGdprConsent()) {
            Tappx.getPrivacyManager(AppContext.getAppContext()).grantPersonalInfoConsent();
        }
        else {
            Tappx.getPrivacyManager(AppContext.getAppContext()).denyPersonalInfoConsent();
        }
    }

    static void setBannerListener() {

        banner.setListener(new TappxBannerCallbacks());
    }

    static void showInterstitial() {

        if (isInterstitialReady()) {
            interstitial.show();
        }
        AnalyticsManager.logEvent("ad-interstitial-tappx-showed");
    }
}
