// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.customevent): interstitial
// results.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
    void onAdLoaded();
}
