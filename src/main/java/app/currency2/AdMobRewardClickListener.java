/*
 * Click handler for the AdMob reward button. It starts a timed "currency-request" analytics event
 * with the balance as "count" plus the source, then shows a rewarded video through
 * RewardedVideoAds.
 */
package app.currency2;

import android.view.View;

import app.currency.CurrencyManager;
import com.fenbevan.ads.RewardedVideoAds;
import com.fenbevan.utils.AnalyticsManager;

class AdMobRewardClickListener implements View.OnClickListener {
    AdMobRewardClickListener(CurrencyFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("count", CurrencyManager.getCurrency()+"");
        AnalyticsManager.params.put("source", "admob-rewarded-ads");
        AnalyticsManager.startTimedEvent("currency-request", AnalyticsManager.params);

        RewardedVideoAds.showRewardedVideo();
    }
}
