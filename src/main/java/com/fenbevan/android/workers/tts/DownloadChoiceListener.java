/*
 * Handles the three-item choice offered for missing voice data: index 0 is yes, 1 is no and 2 is
 * ask later. Each choice logs a tts-download event with the language and the choice, then
 * dismisses the dialog. Yes also starts installing voice data for the language.
 */
package com.fenbevan.android.workers.tts;

import android.content.DialogInterface;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;

final class DownloadChoiceListener implements DialogInterface.OnClickListener {
    final String lang;
    final String key;

    DownloadChoiceListener(String lang, String key) {
        this.lang = lang;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // params is a shared static map, so it is cleared first to keep entries from earlier
            // events out of this one.
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("lang", lang);
            AnalyticsManager.params.put("choice", "yes");
            AnalyticsManager.logEventWithParams("tts-download", AnalyticsManager.params);

            dialog.dismiss();
            // Both yes and no store true under the key. Ask-later stores nothing.
            AppPreferences.putBoolean(key, true);
            // A failed install is only logged, so the click itself never throws.
            try {
                TtsVoiceManager.installVoiceData(lang);
            } catch (Exception e) {
                AnalyticsManager.logErrorWithException("tts-download", lang, e);
            }
        }
        // Any index other than 0, 1 or 2 matches none of the branches and does nothing.
        if (1 == which) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("lang", lang);
            AnalyticsManager.params.put("choice", "no");
            AnalyticsManager.logEventWithParams("tts-download", AnalyticsManager.params);
            AppPreferences.putBoolean(key, true);
            dialog.dismiss();
        }
        if (2 == which) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("lang", lang);
            AnalyticsManager.params.put("choice", "ask-later");
            AnalyticsManager.logEventWithParams("tts-download", AnalyticsManager.params);
            dialog.dismiss();
        }
    }
}
