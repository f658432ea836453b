// Stand-in for the legacy Google AdMob SDK (com.google.ads.mediation): an interstitial adapter.
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter<E, S> extends MediationAdapter<E, S> {
    void requestInterstitialAd(MediationInterstitialListener listener, Activity activity,
            S serverParameters, MediationAdRequest request, E extras);

    void showInterstitial();
}
