// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): a full-screen ad. A load is ready
// at once; showing it reports the ad as shown and dismissed (nothing is drawn).
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener = new DefaultAdListener();
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
        });
        // Always returns true and never reports a failed load, while the real SDK can call
        // onAdFailedToLoad.
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        listener.onAdExpanded(this);
        listener.onAdDismissed(this);
        return true;
    }
}
