// Stand-in for the Adsymp ad SDK (com.android.adsymp.ad): the banner view, a labelled placeholder.
// A fetch answers at once (on the main thread) with a placeholder ad page; no network is used.
package com.android.adsymp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.HashMap;

public class ASAdBannerView extends TextView {
    private final ASAdListener listener;
    private boolean autoRefresh;
    private String data;

    public ASAdBannerView(Activity activity, ASAdListener listener) {
        super(activity);
        this.listener = listener;
        setText("Ad placeholder (Adsymp stand-in)");
        setBackgroundColor(0xFFFFF9C4);
    }

    public void isAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void fetchAd(HashMap<String, String> params) {
        data = page();
        new Handler(Looper.getMainLooper()).post(listener::onReceiveBannerAd);
    }

    public void fetchInterstitialAd(HashMap<String, String> params) {
        data = page();
        new Handler(Looper.getMainLooper()).post(listener::onReceiveInterstitialAd);
    }

    public String getBaseURL() {
        return "about:blank";
    }

    public String getData() {
        return data;
    }

    public String getClickURL() {
        return null;
    }

    private static String page() {
        return "<html><body><p>Ad placeholder (Adsymp stand-in)</p></body></html>";
    }
}
