/*
 * Google mediation custom event that serves Amazon ads in two formats. For banners,
 * requestBannerAd stores the listener and context, registers the app with Amazon and calls loadAd,
 * which builds one AdLayout with this object as its listener; the AdListener methods here then
 * translate Amazon events into banner listener calls. For interstitials, requestInterstitialAd
 * creates a fresh InterstitialAd whose anonymous listener maps Amazon events and error codes, and
 * showInterstitial displays it. Banner callbacks dereference bannerListener, so they depend on
 * requestBannerAd having run first.
 */
package com.fenbevan.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

/**
 * 	Mediation custom event that serves Amazon banner and interstitial ads.
 */
public class AmazonAdapter implements CustomEventBanner, AdListener, CustomEventInterstitial {
    /**
     * Replaced on each banner request; every banner callback below reports through it.
     */
    private CustomEventBannerListener bannerListener;
    /**
     * Created on the first load and reused by every later load; it is the view handed to the
     * mediation layer when a banner loads.
     */
    private AdLayout nextAdView;
    /**
     * Context kept from the banner request so loadAd can build the AdLayout and pick its size.
     */
    private Context _activity;

    /**
     * Used only by the interstitial path; loadAd declares a local of the same name that shadows
     * this field.
     */
    private AdTargetingOptions adOptions = new AdTargetingOptions();

    /**
     * Null until the first interstitial request, and replaced by each later request.
     */
    private InterstitialAd interstitial = null;

    /**
     * Passed to AdRegistration.setAppKey on every banner request.
     */
    static String getAmazonId() {
        return "YOUR_AMAZON_APP_KEY";
    }

    /**
     * Chooses an Amazon banner size from the screen size class. Normal and small screens get
     * 320x50, extra-large screens 1024x50, and large screens 1024x50 in landscape or 728x90 in
     * portrait; any other class falls back to 320x50.
     */
    private static AdSize getAdSize(Context context) {

        int screenSize = context.getResources().getConfiguration().screenLayout;
        // screenLayout packs several flags together, so masking keeps only the size class bits
        // before comparing against the SIZE constants.
        screenSize &= Configuration.SCREENLAYOUT_SIZE_MASK;

        if (Logger.enabled) {
            Logger.log("##### AmazonAdapter: getAmazonAdSize: screenLayout = " + screenSize);
        }

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            return AdSize.SIZE_320x50;
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            if (Utilities.isLandscape()) {
                return AdSize.SIZE_1024x50;
            }
            else {
                return AdSize.SIZE_728x90;
            }
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return AdSize.SIZE_1024x50;
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return AdSize.SIZE_320x50;
        }

        // Reached for undefined or unrecognized size classes.
        return AdSize.SIZE_320x50;
    }

    @Override
    public void onAdCollapsed(Ad ad) {
        if (Logger.enabled) {
            Logger.log("##### AmazonAdapter: onAdCollapsed");
        }
        // Collapsing and dismissing both count as the banner closing.
        bannerListener.onAdClosed();
    }

    @Override
    public void onAdDismissed(Ad ad) {
        bannerListener.onAdClosed();
    }

    @Override
    public void onAdExpanded(Ad ad) {
        if (Logger.enabled) {
            Logger.log("##### AmazonAdapter: onAdExpanded");
        }
        // An expansion is reported as a click followed by an open, in that order.
        bannerListener.onAdClicked();
        bannerListener.onAdOpened();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        if (Logger.enabled) {
            Logger.log("##### AmazonAdapter: onAdFailedtoLoad");
        }

        // The code passed on is the ordinal position of Amazon's error code enum.
        bannerListener.onAdFailedToLoad(error.getCode().ordinal());
    }

    @Override
    public void onAdLoaded(Ad adView, AdProperties adProperties) {

        // Exceptions thrown while notifying the listener are caught and sent to analytics so they
        // do not propagate back into the Amazon callback.
        try {
            if (Logger.enabled) {
                Logger.log("##### AmazonAdapter: onAdLoaded: adProperties = " + adProperties + ", adProperties.type = "
                        + adProperties.getAdType() + ", nextAdView = " + nextAdView + ", adView = " + adView
                        + ", bannerListener = " + bannerListener);
            }
            // Reports the stored AdLayout rather than the ad argument, since that layout is the
            // view the mediation layer will show.
            bannerListener.onAdLoaded(nextAdView);
            if (Logger.enabled) {
                Logger.log("##### AmazonAdapter: onAdLoaded: after: adView = " + adView + ", nextAdView = " + nextAdView);
            }
        }
        catch (Exception e) {
            AnalyticsManager.logErrorWithException("exception", "AmazonAdapter: onAdLoaded: " + nextAdView, e);
        }
    }

    @Override
    public void onDestroy() {
        if (Logger.enabled) {
            Logger.log("##### AmazonAdapter: destroy");
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestBannerAd(
            Context activity, CustomEventBannerListener bannerListener, String serverParameter,
            com.google.android.gms.ads.AdSize adSize, MediationAdRequest mediationAdRequest,
            Bundle customEventExtras) {
        this.bannerListener = bannerListener;
        _activity = activity;

        // Logging and test mode both follow Utilities.debugMode, and the registration is repeated
        // on every banner request.
        AdRegistration.enableLogging(Utilities.debugMode);
        AdRegistration.enableTesting(Utilities.debugMode);
        AdRegistration.setAppKey(getAmazonId());

        // loadAd relies on _activity, so it must run after the context is stored above.
        loadAd();
    }

    @Override
    public void requestInterstitialAd(
            Context context, final CustomEventInterstitialListener interstitialListener, String id,
            MediationAdRequest mediationAdRequest, Bundle extras) {

        if (Logger.enabled) {
            Logger.log("#### AmazonAdapter: requestInterstitialAd");
        }

        // Each request builds a new interstitial and drops the previous one.
        interstitial = new InterstitialAd(context);

        // The anonymous listener captures interstitialListener, which Java requires to be final or
        // effectively final.
        interstitial.setListener(new AdListener() {

            @Override
            public void onAdCollapsed(Ad ad) {
                if (Logger.enabled) {
                    Logger.log("#### AmazonAdapter: requestInterstitialAd: onAdCollapsed");
                }
                interstitialListener.onAdClosed();
            }

            @Override
            public void onAdDismissed(Ad ad) {
                if (Logger.enabled) {
                    Logger.log("#### AmazonAdapter: requestInterstitialAd: onAdDismissed");
                }
                interstitialListener.onAdClosed();
            }

            @Override
            public void onAdExpanded(Ad ad) {
                if (Logger.enabled) {
                    Logger.log("#### AmazonAdapter: requestInterstitialAd: onAdExpanded");
                }
                interstitialListener.onAdClicked();
                interstitialListener.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                if (Logger.enabled) {
                    Logger.log("#### AmazonAdapter: requestInterstitialAd: onAdFailedToLoad " + " - " + error.getMessage());
                }

                // Amazon codes map to AdRequest codes: network errors and timeouts both become
                // ERROR_CODE_NETWORK_ERROR, no fill becomes ERROR_CODE_NO_FILL, request errors
                // become ERROR_CODE_INVALID_REQUEST, and internal or unlisted codes become
                // ERROR_CODE_INTERNAL_ERROR.
                switch (error.getCode()) {
                    case INTERNAL_ERROR:
                        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                    case REQUEST_ERROR:
                        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                        break;
                    case NETWORK_ERROR:
                        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;
                    case NETWORK_TIMEOUT:
                        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;
                    case NO_FILL:
                        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                        break;
                    default:
                        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                }
            }

            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                if (Logger.enabled) {
                    Logger.log("#### AmazonAdapter: requestInterstitialAd: onAdLoaded");
                }
                interstitialListener.onAdLoaded();
            }

        });

        // Sets geolocation on the shared field each time, so repeated requests reuse one options
        // object.
        adOptions.enableGeoLocation(true);
        interstitial.loadAd(adOptions);
    }

    @Override
    public void showInterstitial() {
        if (Logger.enabled) {
            Logger.log("#### AmazonAdapter: showInterstitial: interstitial = " + interstitial);
        }

        // Before any interstitial request the field is still null, and the call does nothing.
        if (interstitial != null) {
            interstitial.showAd();
        }
    }

    /**
     * Builds the banner view only once, so its size is fixed by the screen class and orientation
     * at that moment; later calls just load a new ad into the same view.
     */
    private void loadAd() {
        if (nextAdView == null) {
            nextAdView = new AdLayout(_activity, getAdSize(_activity));

            nextAdView.setListener(this);

            // Fills the parent's width, wraps its height and sits at the bottom center of a
            // FrameLayout parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            nextAdView.setLayoutParams(layoutParams);
        }

        // Each banner load gets fresh targeting options instead of the shared interstitial field.
        AdTargetingOptions adOptions = new AdTargetingOptions();

        // set geolocation here
        adOptions.enableGeoLocation(true);

        nextAdView.loadAd(adOptions);
    }
}
