/*
 * Counts one more use of the word-of-the-day screen in preferences, then starts a timed analytics
 * event tagged with the language pair and both usage counts.
 */
package app.peldania;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

class UsageCountTask implements Runnable {
  UsageCountTask(WordOfTheDayFragment screen) {
  }

  @Override
  public void run() {
    int usageCountWotd = AppPreferences.getInt("WotdUsageCount", 0) + 1;
    AppPreferences.putInt("WotdUsageCount", usageCountWotd);
    // The params map is shared, so it is cleared first to drop values left by earlier events.
    AnalyticsManager.params.clear();
    AnalyticsManager.params.put("lang", WordManager.langFrom + " " + WordManager.langTo);
    AnalyticsManager.params.put("usageCountWotd", "" + usageCountWotd);
    int count = AppPreferences.getInt("usageCount", 0);
    AnalyticsManager.params.put("usageCountApp", "" + count);
    AnalyticsManager.startTimedEvent("wotd", AnalyticsManager.params);
  }
}
