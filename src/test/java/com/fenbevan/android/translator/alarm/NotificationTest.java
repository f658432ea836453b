/*
 * Follows the daily word-of-the-day notification end to end. A boot broadcast schedules job 1, and
 * a refresh posts a notification fetched from a LocalService. Tapping the notification opens
 * MainActivity on tab 2, and stopping the alarm cancels the job. The service URL is stored before
 * the refresh and cleared in finally, so later tests don't reach a stopped service.
 */
package com.fenbevan.android.translator.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import app.peldania.WordManager;
import app.peldania.WordOfDay;

import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();

    @Test
    public void theDailyJobPostsTodaysWordWhoseTapOpensTheWordOfTheDayTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalService service = LocalService.start();
        try {
            AppPreferences.putString("serviceHost", service.url());
            // The boot broadcast is what schedules the job, with id 1.
            new OnBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
            JobScheduler jobs = context.getSystemService(JobScheduler.class);
            assertNotNull(jobs.getPendingJob(1));

            NotificationHelper.refreshNotification(context);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            Notification posted = null;
            // The notification arrives from background work, so this polls for up to 200 × 20 ms =
            // 4 s.
            for (int i = 0; i < 200 && posted == null; i++) {
                Thread.sleep(20);
                if (shadowOf(manager).size() > 0) posted = shadowOf(manager).getNotification(0);
            }
            assertNotNull(posted);
            WordOfDay word = WordManager.getWotd();
            // The ticker carries the word in its source language.
            assertEquals(word.getLangFromWord(), posted.tickerText.toString());
            // The shadow keeps the intent wrapped in the PendingIntent, so the tap can be checked
            // and then replayed.
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertTrue(tap.getBooleanExtra(NotificationHelper.EXTRA_WOTD, false));
            MainActivity activity = app.open(tap);
            // Polls for up to 100 × 20 ms = 2 s, running the looper each round, until the pager
            // reaches tab 2.
            for (int i = 0; i < 100 && activity.viewPager.getCurrentItem() != 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, activity.viewPager.getCurrentItem());

            AlarmService.stopAlarm(context);
            // Stopping the alarm removes job 1 from the scheduler.
            assertEquals(null, jobs.getPendingJob(1));
        } finally {
            AppPreferences.putString("serviceHost", null);
            service.stop();
        }
    }
}
