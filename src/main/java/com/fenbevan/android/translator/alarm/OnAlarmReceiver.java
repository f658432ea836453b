package com.fenbevan.android.translator.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbevan.android.translator.App;

/**
 * The daily alarm below Android M (AlarmService.startAlarmOld): refreshes the word-of-the-day
 * notification.
 */
public class OnAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm can start a cold process, so the app is initialized first.
        App.initialize(context);
        NotificationHelper.refreshNotification(context);
    }
}
