/*
 * Counts each showing of the phrase screen. It increments the stored DORBENO_USAGE_COUNT and
 * starts a timed "dorbeno" analytics event with the selected language and the new count.
 */
package app.dorbeno;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

class DorbenoUsageRunnable implements Runnable {
    DorbenoUsageRunnable(DorbenoFragment fragment) {
    }

    @Override
    public void run() {
        int usageCount = AppPreferences.getInt("DORBENO_USAGE_COUNT", 0);
        usageCount++;
        AppPreferences.putInt("DORBENO_USAGE_COUNT", usageCount);
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("lang", DorbenoFragment.selectedLanguage);
        AnalyticsManager.params.put("usageCountDorbeno", ""+usageCount);
        AnalyticsManager.startTimedEvent("dorbeno", AnalyticsManager.params);
    }
}
