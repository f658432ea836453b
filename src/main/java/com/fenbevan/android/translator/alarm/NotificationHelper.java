/*
 * Shows the single word-of-the-day notification. refreshNotification clears any current
 * notification, stops if the preference is off, and asks WordManager for the word. A word returned
 * at once is shown straight away, and WordCallback calls populateNotification when the listener
 * delivers one. populateNotification fills the custom layout with the word, its type, translation
 * and phrase. showNotification then posts it with id 0, so each post replaces the previous one,
 * and tapping it opens MainActivity with EXTRA_WOTD set.
 */
package com.fenbevan.android.translator.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.peldania.WordManager;
import app.peldania.WordOfDay;

import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

public abstract class NotificationHelper {
    /**
     * Boolean extra of the notification's MainActivity intent: opened from the notification.
     */
    public static final String EXTRA_WOTD = "wotdNotification";
    private static String CHANNEL_ID = "default_channel_id";
    private static String CHANNEL_NAME = "Default Channel";
    /**
     * Fetched on the first showNotification call and then reused for the life of the process.
     */
    private static NotificationManager notificationManager;

    private static void cancelAllNotifications(Context context) {
        // cancelAll removes every notification of this app; failures are only logged.
        NotificationManager notificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManger.cancelAll();
        } catch (Exception exception) {
            if (Logger.enabled)
                Logger.logException(exception);
        }
    }

    private static void showNotification(CharSequence title, Context context, RemoteViews view) {
        Notification notification;
        String channelId = CHANNEL_ID;
        String channelName = CHANNEL_NAME;

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;

        // On Android O and later a channel is required; it is created once with high importance
        // and looked up by id on later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel =
                    notificationManager.getNotificationChannel(channelId);
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }

            builder = new NotificationCompat.Builder(context, channelId);

            Intent wotdIntent = new Intent(context, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and delivers
            // the intent to it instead of stacking a new copy.
            wotdIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tells MainActivity to open the word-of-the-day tab (WordOfTheDayFragment.needsRefresh).
            wotdIntent.putExtra(EXTRA_WOTD, true);
            // With request code 0, repeated calls reuse the same PendingIntent for MainActivity;
            // target SDK 31 and above needs it immutable.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, wotdIntent, PendingIntent.FLAG_IMMUTABLE);

            // DEFAULT_ALL turns on the default sound, vibration and lights; auto-cancel dismisses
            // the notification when it is tapped.
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.translator_notification_icon)
                    .setContent(view)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).setTicker(title);
        } else {
            // Below O, NotificationCompat ignores the channel id, and the content intent is built
            // exactly as in the branch above.
            builder = new NotificationCompat.Builder(context, channelId);

            Intent wotdIntent = new Intent(context, MainActivity.class);
            wotdIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            wotdIntent.putExtra(EXTRA_WOTD, true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, wotdIntent, PendingIntent.FLAG_IMMUTABLE);

            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.translator_notification_icon)
                    .setContent(view)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).setTicker(title);
        }
        notification = builder.build();

        // Fixed id 0: a later notify replaces this notification, and cancelAll in
        // refreshNotification removes it.
        notificationManager.notify(0, notification);
    }

    // Only one notification, so we going to cancel it if there is one already and show it.
    static void refreshNotification(Context context) {
        // Clearing first means that turning the preference off leaves no stale word on screen.
        cancelAllNotifications(context);

        if (!PreferencesFragment.isWotdNotificationEnabled())
            return;

        fetchAndShowWord(context);
    }

    private static void fetchAndShowWord(Context context) {
        // A non-null return here is shown immediately; the WordCallback handles a word delivered
        // later through the listener.
        WordOfDay wotd = WordManager.getWotdWithListener(new WordCallback(context));
        if (wotd != null) {
            populateNotification(context, wotd);
        }
    }

    static void populateNotification(Context context, WordOfDay word) {
        AppContext.setAppContext(context);
        Utilities.loadAppVersion(context);
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        if (Logger.enabled)
            Logger.log(" ### NotificationManager: populateNotification: word = " + word);
        mRemoteViews.setTextViewText(R.id.fnWord, word.getLangFromWord());
        // Example: a wordType of noun shows as (noun).
        mRemoteViews.setTextViewText(R.id.fnWordType, "(" + word.wordType + ")");
        mRemoteViews.setTextViewText(R.id.enWord, word.getLangToWord());
        mRemoteViews.setTextViewText(R.id.fnPhrase, word.getLangFromPhrase());
        // The source-language word serves as both the title and the ticker text.
        NotificationHelper.showNotification(word.getLangFromWord(), context, mRemoteViews);
    }
}
