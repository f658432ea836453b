/*
 * Releases the static native express ad view when AdHandler disables ads.
 */
package com.fenbevan.ads;

import com.google.android.gms.ads.NativeExpressAdView;
import com.fenbevan.utils.Logger;

public abstract class NativeAds {

    private static NativeExpressAdView nativeAdView;
    /**
     * Copied from Logger.enabled once at class initialisation, so later changes to the flag are
     * not seen.
     */
    private static final boolean debugLogging = Logger.enabled;

    static void disableNativeAd() {

        if (debugLogging) Logger.log(" ### AdmobNative: disableNativeAd");

        if (nativeAdView == null) return;
        nativeAdView.removeAllViews();
        nativeAdView = null;
    }
}
