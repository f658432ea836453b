/*
 * Schedules and runs the daily word-of-the-day notification. startAlarm works out the delay to the
 * next 9 AM. On Android M and later it registers a one-shot persisted job with id 1; older
 * versions get a repeating daily AlarmManager broadcast to OnAlarmReceiver. When the job fires,
 * onStartJob refreshes the notification and calls startAlarm again, so each run books the next
 * one. stopAlarm cancels both the job and the alarm, and nothing is scheduled while the preference
 * is off.
 */
package com.fenbevan.android.translator.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;

import java.util.Calendar;
import java.util.Random;

import org.acra.ACRA;

public class AlarmService extends JobService {
    /**
     * Shared by every call; it supplies the minute and second jitter.
     */
    private static Random random = new Random();

    // Delay in ms until the next 9 AM, with a small random offset.
    private static long nextAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int hours = now.get(Calendar.HOUR_OF_DAY);
        if (hours >= 9) {
            // Schedule for tomorrow.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Only hour, minute and second are set, so the milliseconds carry over from the current
        // instant. Example: at 10:30 the hour is past 9, so the date moves to tomorrow and the
        // delay is about 22.5 hours; at 08:00 it stays today and is about one hour. The minute is
        // 0 or 1 and the second is 0 to 58.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, random.nextInt(2));
        calendar.set(Calendar.SECOND, random.nextInt(59));

        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }

    public static void startAlarm(Context context) {
        int osVersion = Build.VERSION.SDK_INT;
        if (Logger.enabled) {
            Logger.log(" ### AlarmService: startAlarm: isEnabled = " + PreferencesFragment.isWotdNotificationEnabled()
                    + ", os version = " + osVersion);
        }

        if (!PreferencesFragment.isWotdNotificationEnabled())
            return;
        long nextAlarmTime = nextAlarmTime();

        // Schedule a single run; onStartJob schedules the next one.
        ComponentName componentName = new ComponentName(context, AlarmService.class);
        // The fixed id 1 is what stopAlarm cancels; setPersisted keeps the job across device
        // reboots.
        JobInfo.Builder builder = new JobInfo.Builder(1, componentName);
        builder.setMinimumLatency(nextAlarmTime);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);

        if (osVersion >= Build.VERSION_CODES.M) {
            JobScheduler scheduler;
            try {
                // If the typed lookup throws, the error goes to ACRA silently and the name-based
                // lookup is used instead.
                scheduler = context.getSystemService(JobScheduler.class);
            } catch (Throwable exception) {
                ACRA.getErrorReporter().handleSilentException(exception);
                scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
            // cancelAll clears every job of this app, not only id 1, before the new job is
            // scheduled.
            scheduler.cancelAll();
            try {
                // A failure to schedule is only logged; the caller is not told and no fallback
                // alarm is set.
                int result = scheduler.schedule(builder.build());
                if (Logger.enabled) {
                    Logger.log(" ### AlarmService: startAlarm: result = " + result);
                }
            } catch (Exception exception) {
                if (Logger.enabled) {
                    Logger.logError(" ### AlarmService: startAlarm: exception", exception);
                }
            }
        } else {
            // Old way.
            startAlarmOld(context);
        }
        if (Logger.enabled) {
            Logger.log("### AlarmService: done, scheduled for time = " + nextAlarmTime);
        }
    }

    private static void startAlarmOld(Context context) {
        if (Logger.enabled) {
            Logger.log(" ### AlarmService: startAlarmOld: enabled = " + PreferencesFragment.isWotdNotificationEnabled());
        }
        Intent intent = new Intent(context, OnAlarmReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // Inexact repeating alarm: the first fire is near the next 9 AM, then roughly daily, and
        // the system may shift it to batch alarms.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + nextAlarmTime(),
                AlarmManager.INTERVAL_DAY, sender);
    }

    public static void stopAlarm(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(1);

        if (Logger.enabled) {
            Logger.log(" ### AlarmService: stopAlarm");
        }

        Intent intent = new Intent(context, OnAlarmReceiver.class);
        // Same receiver class and request code 0 as in startAlarmOld, so this PendingIntent
        // matches that alarm and cancel removes it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(sender);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (Logger.enabled) {
            Logger.log(" ### AlarmService: onStartJob: params = " + params.getJobId() + " " + params.getExtras());
        }

        // Sets the app context from this service before NotificationHelper runs, since no activity
        // may have set it.
        AppContext.setAppContext(this);
        NotificationHelper.refreshNotification(this);
        startAlarm(getApplicationContext());

        // The word is fetched and posted in the background, and the next run is already
        // scheduled, so this job is finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before finishing.
        return true;
    }
}
