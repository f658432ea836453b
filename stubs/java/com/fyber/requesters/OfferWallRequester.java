// Stand-in for the Fyber SDK (com.fyber.requesters): requests the offer wall. See StandInRequest.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        StandInRequest.answer(callback, AdFormat.OFFER_WALL);
    }
}
