/*
 * Click handler for the AdColony reward button. It records the current balance and the source in a
 * timed "currency-request" analytics event, then asks the fragment's AdColony controller to play a
 * video ad.
 */
package app.currency2;

import android.view.View;

import app.currency.CurrencyManager;
import com.fenbevan.utils.AnalyticsManager;

class AdColonyClickListener implements View.OnClickListener {
    final CurrencyFragment fragment;

    AdColonyClickListener(CurrencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("fragment_currency", ""+CurrencyManager.getCurrency());
        AnalyticsManager.params.put("source", "adColony");
        AnalyticsManager.startTimedEvent("currency-request", AnalyticsManager.params);

        fragment.adColonyController.playVideoAd();

    }
}
