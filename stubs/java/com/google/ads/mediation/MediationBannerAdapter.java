// Stand-in for the legacy Google AdMob SDK (com.google.ads.mediation): a banner adapter.
package com.google.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;

public interface MediationBannerAdapter<E, S> extends MediationAdapter<E, S> {
    void requestBannerAd(MediationBannerListener listener, Activity activity, S serverParameters,
            AdSize adSize, MediationAdRequest request, E extras);

    View getBannerView();
}
