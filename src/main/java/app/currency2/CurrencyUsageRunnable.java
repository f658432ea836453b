/*
 * Counts each visit to the currency screen. It increments the stored CURRENCY_USAGE_COUNT and
 * starts a timed "currency" analytics event with the balance and the new count.
 */
package app.currency2;

import app.currency.CurrencyManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

class CurrencyUsageRunnable implements Runnable {
    CurrencyUsageRunnable(CurrencyFragment fragment) {
    }

    @Override
    public void run() {
        int usageCount = AppPreferences.getInt("CURRENCY_USAGE_COUNT", 0);
        // A missing key reads as 0, so the first visit stores 1.
        usageCount++;
        AppPreferences.putInt("CURRENCY_USAGE_COUNT", usageCount);


        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("count", CurrencyManager.getCurrency()+"");
        AnalyticsManager.params.put("usageCountCurrency", ""+usageCount);
        AnalyticsManager.startTimedEvent("currency", AnalyticsManager.params);
    }
}
