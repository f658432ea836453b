/*
 * Receives Kiip reward content: it passes the quantity to the stored currency listener, hides the
 * reward button, saves a fresh moment and starts a timed currency-earned analytics event.
 */
package com.fenbevan.ads.kiip;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

import app.currency.CurrencyManager;
import me.lorlato.sdk.Kiip;

final class KiipContentListener implements Kiip.OnContentListener {

    @Override
    public void onContent(Kiip kiip, String tag, int number, String transactionId, String signature) {
        if (Logger.enabled) Logger.log("### KiipHelper: setupVirtualCurrencyListener: momentId = " + tag + ", quantity = " + number);
        KiipHelper.currencyListener.onCurrencyChanged(number);

        KiipHelper.rewardButton.setVisibility(View.GONE);

        KiipHelper.saveKiipMoment();

        // The shared params map is cleared first so keys left over from other events are not sent.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("count", "" + CurrencyManager.getCurrency());
        AnalyticsManager.params.put("source", "kiip");
        AnalyticsManager.startTimedEvent("currency-earned", AnalyticsManager.params);

    }
}
