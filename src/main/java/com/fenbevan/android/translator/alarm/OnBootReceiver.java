/*
 * After a device boot, initializes the app and reschedules the daily word-of-the-day job or alarm;
 * startAlarm itself does nothing when the notification preference is off.
 */
package com.fenbevan.android.translator.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbevan.android.translator.App;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.utils.Logger;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        App.initialize(context);

        if (Logger.enabled) {
            Logger.log("##### OnBootReceiver: onReceive: enabled = " + PreferencesFragment.isWotdNotificationEnabled());
        }

        AlarmService.startAlarm(context);
    }
}
