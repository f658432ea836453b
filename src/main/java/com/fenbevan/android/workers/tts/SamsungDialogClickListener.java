/*
 * Handles item positions 0 (worked), 1 (did not work) and 2 (ask later) of a dialog, and each
 * choice dismisses that dialog. Each choice logs a "media-samsung" analytics event with its
 * status. Positions 0 and 1 store the per-language flag samsungAlertShown plus
 * SpeechPlayer.language; position 2 leaves that flag unset. Position 1 also opens the system TTS
 * settings and calls TtsManager.releaseAll.
 */
package com.fenbevan.android.workers.tts;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;

final class SamsungDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The params map is static and shared, so it is cleared before each event; otherwise
            // keys left by earlier events would be sent with this one.
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("status", "worked");
            AnalyticsManager.logEventWithParams("media-samsung", AnalyticsManager.params);
            AppPreferences.putBoolean("samsungAlertShown" + SpeechPlayer.language, true);
            dialog.dismiss();
        }

        if (1 == which) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("status", "did-not-work");
            AnalyticsManager.logEventWithParams("media-samsung", AnalyticsManager.params);
            if (Logger.enabled) {
                Logger.log("Samsung: voice did not work");
            }
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getCurrentActivity().startActivity(intent);
            AppPreferences.putBoolean("samsungAlertShown" + SpeechPlayer.language, true);
            TtsManager.releaseAll();
            dialog.dismiss();
        }

        if (2 == which) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("status", "ask-later");
            AnalyticsManager.logEventWithParams("media-samsung", AnalyticsManager.params);
            dialog.dismiss();
        }
    }

}
