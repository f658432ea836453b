// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): a banner view. A load fills it
// with a labelled placeholder and reports onAdLoaded on the main thread; no network is used.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;
    private int timeout;

    public AdLayout(Context context) {
        this(context, AdSize.SIZE_320x50);
    }

    public AdLayout(Context context, AdSize size) {
        super(context);
        setContentDescription("ad placeholder: Amazon");
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the options and the timeout and always reports onAdLoaded; the Amazon SDK fetches an
     * ad and can report onAdFailedToLoad.
     */
    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad placeholder (Amazon stand-in)");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(0xFFFFE0B2);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.IMAGE_BANNER));
        });
        return true;
    }
}
