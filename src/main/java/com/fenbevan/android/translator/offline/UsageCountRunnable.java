/*
 * Increments a usage counter stored in preferences and logs it together with the number of
 * downloaded dictionaries.
 */
package com.fenbevan.android.translator.offline;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

import java.util.List;

class UsageCountRunnable implements Runnable {

    UsageCountRunnable(OfflineDictionaryFragment instance) {
    }

    @Override
    public void run() {
        int usageCount = AppPreferences.getInt("DICTIONARY_USAGE_COUNT", 0) + 1;
        AppPreferences.putInt("DICTIONARY_USAGE_COUNT", usageCount);

        List<?> downloadedDictionaries = OfflineDictionaryFragment.dictionaryManager.listDictionaries(null);
        // A null list becomes -1; for example, three dictionaries on the fifth use log as 3 5.
        int numDownloaded = downloadedDictionaries == null ? -1 : downloadedDictionaries.size();
        AnalyticsManager.logErrorText("offlineDict", numDownloaded + " " + usageCount);
    }
}
