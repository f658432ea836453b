// Stand-in for the Adsymp ad SDK (com.android.adsymp.ad): banner and interstitial callbacks.
package com.android.adsymp.ad;

import com.android.adsymp.core.ASConstants;

public interface ASAdListener {
    void onReceiveBannerAd();

    void onFailedToReceiveAd(ASConstants.ASStatus status);

    void onLeaveApplication();

    void onDismissScreen();

    void onClick();

    void onReceiveInterstitialAd();

    void onFailedToReceiveInterstitialAd(ASConstants.ASStatus status);

    void onPresentInterstitialScreen();

    void onLeaveApplicationInterstitial();

    void onDismissInterstitialScreen();

    void onClickInterstitial();
}
