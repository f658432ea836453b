// Stand-in for the InMobi SDK (com.inmobi.ads): a full-screen ad. A load is ready at once; showing
// it reports the ad as displayed and dismissed (nothing is drawn).
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdReceived(this);
            listener.onAdLoadSucceeded(this);
        });
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        // These fire at once, inside show(), while the SDK reports dismissal only when the user
        // closes the ad.
        listener.onAdDisplayed(this);
        listener.onAdDismissed(this);
    }
}
