// Stand-in for the Tappx SDK (com.tappx.sdk.android): a full-screen ad. A load is ready at once;
// showing it reports the ad as shown and dismissed (nothing is drawn).
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TappxInterstitial {
    private final String key;
    private TappxInterstitialListener listener;
    private boolean autoShow;
    private boolean ready;

    public TappxInterstitial(Context context, String key) {
        this.key = key;
    }

    public void setAutoShowWhenReady(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null || key.isEmpty()) {
                if (listener != null) listener.onInterstitialLoadFailed(this, TappxAdError.DEVELOPER_ERROR);
                return;
            }
            ready = true;
            if (listener != null) listener.onInterstitialLoaded(this);
            if (autoShow) show();
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        if (listener == null) return;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
    }
}
