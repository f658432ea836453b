/*
 * Handles Fyber virtual currency replies for a FyberFragment: errors are only logged, and a
 * successful reply passes the coin change to the fragment and starts a timed currency-earned
 * analytics event tagged with source fyber.
 */
package com.fenbevan.ads;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.utils.FyberLogger;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

import app.currency.CurrencyManager;

class FyberCurrencyCallback implements VirtualCurrencyCallback {

    final FyberFragment fragment;

    FyberCurrencyCallback(FyberFragment frag) {
        fragment = frag;
    }

    @Override
    public void onError(VirtualCurrencyErrorResponse errorResponse) {

        if (Logger.enabled) Logger.log("### FyberFragment: VirtualCurrencyCallback: onError: VCS error received - " + errorResponse.getErrorMessage());
    }

    @Override
    public void onRequestError(RequestError error) {

        if (Logger.enabled) Logger.log("### FyberFragment: VirtualCurrencyCallback: onRequestError: VCS error received: error.name=" + error.name() + ", toString=" + error.toString() + ", desc=" + error.getDescription());
    }

    @Override
    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {

        if (Logger.enabled) Logger.log("### FyberFragment: VirtualCurrencyCallback: onSuccess: VCS success received - " + virtualCurrencyResponse);

        // The delta arrives as a double and the int cast truncates it toward zero, so 2.9 coins
        // become 2 and -1.5 become -1.
        double deltaCoins = virtualCurrencyResponse.getDeltaOfCoins();
        FyberLogger.d("Fyber", "VCS coins received - " + deltaCoins);

        if (Logger.enabled) Logger.log("### CurrencyManager: VirtualCurrencyCallback: onSuccess: coins = " + deltaCoins);
        fragment.onCurrencyChanged((int) deltaCoins);
        // AnalyticsManager.params is a shared map, so it is cleared first to drop keys left from
        // earlier events; count holds the value CurrencyManager.getCurrency returns, not the
        // delta.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("count", "" + CurrencyManager.getCurrency());
        AnalyticsManager.params.put("source", "fyber");
        AnalyticsManager.startTimedEvent("currency-earned", AnalyticsManager.params);
    }
}
