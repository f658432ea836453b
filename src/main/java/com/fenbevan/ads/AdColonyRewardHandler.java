/*
 * Credits one unit of currency through the adapter's callback for each successful AdColony reward,
 * then starts a timed analytics event carrying the balance and the source. Unsuccessful rewards
 * change nothing and are printed only when the adapter's logging flag is set.
 */
package com.fenbevan.ads;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import app.currency.CurrencyManager;
import com.fenbevan.utils.AnalyticsManager;

class AdColonyRewardHandler implements AdColonyRewardListener {

    final AdColonyAdapter adapter;

    AdColonyRewardHandler(AdColonyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReward(AdColonyReward reward) {

        if (adapter.logging) {
            System.err.println("#### AdColonyAdapter: onAdColonyV4VCReward: success = " + reward.success() + ", reward = " + reward);
        }

        if (reward.success()) {

            adapter.callback.onCurrencyChanged(1);

            // params is a shared static map, so it is emptied first to keep keys from earlier
            // events out of this one.
            AnalyticsManager.params.clear();
            // The balance is read after the callback has run and is stored as a string.
            AnalyticsManager.params.put("count", "" + CurrencyManager.getCurrency());
            AnalyticsManager.params.put("source", "adColony");
            AnalyticsManager.startTimedEvent("currency-earned", AnalyticsManager.params);
        }
    }
}
