// Stand-in for the AdColony SDK (com.adcolony.sdk): configuration and rewarded interstitial
// requests. A request is filled at once (on the main thread) with a video that, when shown,
// reports a successful reward to the reward listener; no network is used.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
    static AdColonyAppOptions appOptions;
    static AdColonyRewardListener rewardListener;
    static String appId;

    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appOptions = options;
        AdColony.appId = appId;
        return true;
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return configure(activity, new AdColonyAppOptions(), appId, zoneIds);
    }

    public static AdColonyAppOptions getAppOptions() {
        if (appOptions == null) appOptions = new AdColonyAppOptions();
        return appOptions;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /**
     * Always fills on the next main-loop turn, ignoring the options; the AdColony SDK requests an
     * ad and may call onRequestNotFilled instead.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener)));
        return true;
    }
}
