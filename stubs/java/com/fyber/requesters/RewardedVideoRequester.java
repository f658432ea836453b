// Stand-in for the Fyber SDK (com.fyber.requesters): requests a rewarded video. See StandInRequest.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester {
    private final RequestCallback callback;
    private VirtualCurrencyRequester currencyRequester;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        // Kept but never read; the real SDK asks for coins after a video.
        currencyRequester = requester;
        return this;
    }

    public void request(Context context) {
        StandInRequest.answer(callback, AdFormat.REWARDED_VIDEO);
    }
}
