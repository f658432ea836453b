// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.customevent): banner results.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
    void onAdLoaded(View view);
}
