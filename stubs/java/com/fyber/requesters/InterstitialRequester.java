// Stand-in for the Fyber SDK (com.fyber.requesters): requests an interstitial. See StandInRequest.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class InterstitialRequester {
    private final RequestCallback callback;

    private InterstitialRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    /**
     * Always answers "not available", where Fyber's SDK can return an ad intent.
     */
    public void request(Context context) {
        StandInRequest.answer(callback, AdFormat.INTERSTITIAL);
    }
}
