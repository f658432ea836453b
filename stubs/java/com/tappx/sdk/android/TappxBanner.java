// Stand-in for the Tappx SDK (com.tappx.sdk.android): a banner view. A load fills it with a
// labelled placeholder and reports onBannerLoaded on the main thread; no network is used. Without
// an ad unit key the load fails as the SDK's would.
package com.tappx.sdk.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TappxBanner extends FrameLayout {
    public enum AdSize { SMART_BANNER, BANNER_320x50, BANNER_728x90 }

    private final String key;
    private TappxBannerListener listener;
    private AdSize adSize = AdSize.SMART_BANNER;
    private boolean autoRefresh;

    public TappxBanner(Context context, String key) {
        super(context);
        this.key = key;
        setContentDescription("ad placeholder: Tappx");
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null || key.isEmpty()) {
                if (listener != null) listener.onBannerLoadFailed(this, TappxAdError.DEVELOPER_ERROR);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad placeholder (Tappx stand-in)");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(0xFFBBDEFB);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) listener.onBannerLoaded(this);
        });
    }
}
