// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.customevent): an
// interstitial served by another network through mediation.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial extends CustomEvent {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
            String serverParameter, MediationAdRequest request, Bundle extras);

    void showInterstitial();
}
