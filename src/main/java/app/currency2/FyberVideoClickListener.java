/*
 * Click handler for the video button. It starts a timed "currency-request" analytics event with
 * the balance and the source, then calls requestOrShowAd for index 8796, passing what hasIntent
 * reports for that index.
 */
package app.currency2;

import android.view.View;

import app.currency.CurrencyManager;
import com.fenbevan.utils.AnalyticsManager;

class FyberVideoClickListener implements View.OnClickListener {
    final CurrencyFragment fragment;

    FyberVideoClickListener(CurrencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("count", CurrencyManager.getCurrency()+"");
        AnalyticsManager.params.put("source", "fyber-video");
        AnalyticsManager.startTimedEvent("currency-request", AnalyticsManager.params);

        fragment.requestOrShowAd(8796, fragment.hasIntent(8796));
    }
}
