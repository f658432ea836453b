// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.customevent): what a custom
// event reports back to mediation.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventListener {
    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
