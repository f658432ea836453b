package com.fenbevan.chathead.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.chathead.ActionIds;
import com.fenbevan.chathead.DeleteActionActivity;
import com.fenbevan.chathead.LayoutIds;

/**
 * The floating clipboard translator: a foreground service that shows a head over other apps.
 * Tapping the head translates the clipboard's text into the result view under it; tapping the
 * notification opens DeleteActionActivity, whose button stops the service.
 */
public class CustomFloatingViewService extends Service {

	static final int NOTIFICATION_ID = 9083150;
	static final String CHANNEL_ID = "chathead";

	View overlayView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start keeps the one head already shown.
		if (overlayView != null) {
			return START_STICKY;
		}
		startInForeground();

		overlayView = LayoutInflater.from(this).inflate(LayoutIds.listLayout, null, false);
		final TextView resultView = (TextView) overlayView.findViewById(R.id.chathead_result);
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TranslationManager.translateClipboard(CustomFloatingViewService.this, resultView);
			}
		});

		final int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.START;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlayView, params);
		return START_STICKY;
	}

	private void startInForeground() {
		final PendingIntent stopScreen = PendingIntent.getActivity(this, 0,
				new Intent(this, DeleteActionActivity.class), PendingIntent.FLAG_IMMUTABLE);
		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.chathead_channel_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		final Notification notification = builder.setSmallIcon(ActionIds.iconId)
				.setContentTitle(getString(R.string.chathead_notification_title))
				.setContentText(getString(R.string.chathead_notification_text))
				.setContentIntent(stopScreen)
				.setOngoing(true)
				.build();
		startForeground(NOTIFICATION_ID, notification);
	}

	@Override
	public void onDestroy() {
		if (overlayView != null) {
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
			overlayView = null;
		}
		super.onDestroy();
	}
}
