// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward): a rewarded video. The
// stand-in never has one loaded, so show() is never reached by the app.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
    boolean isLoaded();

    void show();
}
