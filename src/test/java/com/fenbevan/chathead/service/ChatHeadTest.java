/*
 * Robolectric tests of the floating chat head. With overlay permission, OverlayServiceStarter
 * starts CustomFloatingViewService, which runs in the foreground with a notification that opens
 * DeleteActionActivity. A click on the head translates the clipboard text through a LocalService,
 * and the button in DeleteActionActivity stops the service. Without the permission, the starter
 * opens the overlay-permission settings for a result and starts no service.
 */
package com.fenbevan.chathead.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.chathead.DeleteActionActivity;
import com.fenbevan.chathead.ViewIds;
import com.fenbevan.chathead.overlay.OverlayServiceStarter;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {

    @Test
    public void theHeadTranslatesTheClipboardAndTheStopButtonStopsIt() throws Exception {
        LocalService service = LocalService.start();
            // No network: a language change would start offline-package downloads; translation goes
            // to the local service all the same.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            AppPreferences.putString("serviceHost", service.url());
            Application app = RuntimeEnvironment.getApplication();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // With the permission granted, the starter takes the path that starts the service
            // instead of opening settings.
            ShadowSettings.setCanDrawOverlays(true);
            OverlayServiceStarter.startOverlayService(host, false);

            // Robolectric only records the start request, so the service is then created and
            // started by hand from that same intent.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(CustomFloatingViewService.class.getName(), started.getComponent().getClassName());
            ServiceController<CustomFloatingViewService> controller =
                    Robolectric.buildService(CustomFloatingViewService.class, started).create().startCommand(0, 1);
            CustomFloatingViewService head = controller.get();
            // The service must have gone foreground, and its notification's content intent must
            // point at DeleteActionActivity.
            Notification notification = shadowOf(head).getLastForegroundNotification();
            assertNotNull(notification);
            assertEquals(DeleteActionActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The head reads this clipboard text when it is clicked.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", "good morning"));
            head.overlayView.performClick();
            TextView result = head.overlayView.findViewById(R.id.chathead_result);
            // Polls up to 500 times, 10 ms apart (about 5 s). It drains the main looper so the
            // service's answer can reach the view, and stops as soon as the Spanish text shows.
            for (int i = 0; i < 500 && !result.getText().toString().contains("buenos"); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // The expected text is the source, a blank line, then the translation, each with a
            // leading space.
            assertEquals(" good morning\n\n buenos días", result.getText().toString());

            DeleteActionActivity stopScreen = Robolectric.buildActivity(DeleteActionActivity.class).setup().get();
            // The button is found through ViewIds.buttonId; the activity needs no extras for it.
            stopScreen.findViewById(ViewIds.buttonId).performClick();
            // Robolectric records the stop request, so the check is on the service class named in
            // it.
            assertEquals(CustomFloatingViewService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            service.stop();
        }
    }

    @Test
    public void withoutThePermissionTheSettingsAreOpened() {
        ShadowSettings.setCanDrawOverlays(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OverlayServiceStarter.startOverlayService(host, true);

        ShadowActivity.IntentForResult settings = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(101, settings.requestCode);
        // No service start may be recorded, so the starter must stop after asking for the
        // permission.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);
    }
}
