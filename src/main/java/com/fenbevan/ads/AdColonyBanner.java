/*
 * Shows AdColony banner views inside one container held in static state. initialize must run
 * first: it stores the container and the state listener, looks up the app and zone ids for the
 * running package, configures the SDK, applies GDPR options and only then reports the banner as
 * ready. Filled views arrive later through showBannerView, which swaps each one into the
 * container.
 */
package com.fenbevan.ads;

import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAppOptions;
import com.fenbevan.utils.AppContext;

/**
 *         Displays ads from AdColony in specified container
 */

public abstract class AdColonyBanner {

    static String appId;
    static String zoneId;

    private static ViewGroup container;
    static AdStateListener listener;

    static {
        new AdColonyBannerListener();
    }

    static void initialize(ViewGroup container, AdStateListener adStateListener) {

        listener = adStateListener;
        AdColonyBanner.container = container;

        appId = AppAdIds.getAppId();
        zoneId = AppAdIds.getZoneId();
        AdColony.configure(AppContext.getCurrentActivity(), appId, zoneId);

        applyGdprOptions();
        listener.onBannerReady();
    }

    static void showBannerView(AdColonyAdView adColonyAdView) {
        // Clearing first leaves at most the new banner in the container; a null container here
        // means initialize has not run.
        container.removeAllViews();

        // Android refuses to add a view that already has a parent, so a reused banner view is
        // detached from its old parent first.
        if (adColonyAdView.getParent() != null) {
            ((ViewGroup) adColonyAdView.getParent()).removeView(adColonyAdView);
        }
        container.addView(adColonyAdView);
    }

    static void applyGdprOptions() {
        AdColonyAppOptions appOptions = AdColony.getAppOptions();

        // GDPR is marked as required on both branches; only the consent string differs, "1" when
        // consent was given and "0" otherwise.
        if (GdprHelper.hasGdprConsent()) {
            appOptions.
                    setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true).
                    setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");
        }
        else {
            appOptions.
                    setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true).
                    setPrivacyConsentString(AdColonyAppOptions.GDPR, "0");
        }
    }
}
