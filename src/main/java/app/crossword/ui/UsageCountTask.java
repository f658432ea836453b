/*
 * Records a crossword session. It increments and saves the stored usage count, then starts a timed
 * analytics event named crossword carrying the language pair and the new count.
 */
package app.crossword.ui;

import com.adamrosenfield.wordswithcrosses.io.PuzzleManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

class UsageCountTask
    implements Runnable
{

    UsageCountTask(CrosswordFragment crosswordfragment)
    {
    }

    public void run()
    {
        // A missing preference reads as 0, so the first run stores 1.
        int usageCount = 1 + AppPreferences.getInt("CROSSWORD_USAGE_COUNT", 0);
        AppPreferences.putInt("CROSSWORD_USAGE_COUNT", usageCount);
        // The params map is static, so old entries are cleared first.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("langFromLongName", PuzzleManager.langFromLongName);
        AnalyticsManager.params.put("langToLongName", PuzzleManager.langToLongName);
        // The count is sent as text, so 3 becomes "3".
        AnalyticsManager.params.put("usageCountCrossword", (new StringBuilder()).append("").append(usageCount).toString());
        AnalyticsManager.startTimedEvent("crossword", AnalyticsManager.params);
    }
}
