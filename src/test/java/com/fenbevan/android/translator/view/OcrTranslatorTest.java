/*
 * Drives the visual translator end to end against a local translation service: OcrController
 * launches either the camera capture screen or the finger-writing pad, the test feeds it a drawn
 * picture or synthetic touch strokes, and the recognised text and its translation are read from
 * the screen. Each test starts the service, points serviceHost at it and registers a bare activity
 * in AppContext, so the controller launches from a host the test can inspect. Granted permissions
 * lead straight to a screen; denied ones lead to the app's message dialog.
 */
package com.fenbevan.android.translator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevan.android.translator.LooperWait;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.ocr.CaptureActivity;
import com.fenbevan.ocr.CaptureViewIds;
import com.fenbevan.ocr.FingerPaint;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.PermissionUtils;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTranslatorTest {
    /**
     * Both permissions are granted or denied together; the denial test hands back two DENIED
     * results in this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LocalService service;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        service = LocalService.start();
        // No network: a language change would start offline-package downloads; translation goes
        // to the local service all the same.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppPreferences.putString("serviceHost", service.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches go through this activity, so getNextStartedActivity on it sees what the
        // controller started.
        AppContext.setCurrentActivity(host);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private Intent launch(boolean isFinger) {
        // Granting first means the controller needs no permission prompt and starts the screen at
        // once, which the assert below relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        OcrController.requestPermissionsThenLaunch("en", "es", isFinger);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals((isFinger ? FingerPaint.class : CaptureActivity.class).getName(), started.getComponent().getClassName());
        // Returned so the test can build the started screen from the same intent and its extras.
        return started;
    }

    private static String awaitTranslation(Activity screen) throws InterruptedException {
        TextView translation = screen.findViewById(CaptureViewIds.translationView);
        // Returns as soon as any text appears, so only the first text shown for a capture is read.
        LooperWait.waitFor(() -> translation.getText().length() > 0);
        return translation.getText().toString();
    }

    /** The camera app hands the capture screen a picture of the text. */
    private static void takePicture(CaptureActivity capture, String text) {
        // Takes the pending camera request, so the capture screen must have asked for a picture
        // before this is called.
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(480, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setTextSize(48);
        // Draws the text at size 48 with its baseline at x 40, y 100 on the white 480 by 160
        // bitmap; the default paint colour is black.
        new Canvas(picture).drawText(text, 40, 100, ink);
        // The bitmap goes back in the data extra, as the result of the camera's own request
        // intent.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void theCameraPicturesTextIsShownTranslated() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, launch(false)).setup().get();
        takePicture(capture, "good morning");

        assertEquals("buenos días", awaitTranslation(capture));
        assertEquals("good morning", ((TextView) capture.findViewById(R.id.ocr_source_text)).getText().toString());

        // Each picture of a misspelt word gets its typo retries: the corrected word is translated.
        for (int i = 0; i < 4; i++) {
            // A new capture is started each round before its picture is handed back.
            capture.findViewById(R.id.ocr_capture_button).performClick();
            takePicture(capture, "helo");
            // Repeating four times checks that later captures on the same screen still end in the
            // corrected word.
            assertEquals("hola", awaitTranslation(capture));
        }
    }

    /** HELLO in block capitals: each letter's pen strokes, points x, y, x, y, ... in a 10 by 20 box. */
    private static final int[][][] HELLO = {
            {{0, 0, 0, 20}, {10, 0, 10, 20}, {0, 10, 10, 10}},
            {{10, 0, 0, 0, 0, 20, 10, 20}, {0, 10, 8, 10}},
            {{0, 0, 0, 20, 10, 20}},
            {{0, 0, 0, 20, 10, 20}},
            {{5, 0, 9, 2, 10, 6, 10, 14, 9, 18, 5, 20, 1, 18, 0, 14, 0, 6, 1, 2, 5, 0}}};

    @Test
    public void fingerWritingIsShownTranslated() throws Exception {
        FingerPaint writing = Robolectric.buildActivity(FingerPaint.class, launch(true)).setup().get();
        // Touches go to the drawing view, the container's first child, not to the container.
        View pad = ((ViewGroup) writing.findViewById(R.id.ocr_pad_container)).getChildAt(0);
        for (int letter = 0; letter < HELLO.length; letter++) {
            for (int[] stroke : HELLO[letter]) {
                for (int i = 0; i < stroke.length; i += 2) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN
                            : i == stroke.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    // Each letter's 10 by 20 box is scaled by 4 and letters start 56 pixels apart,
                    // leaving a 16 pixel gap; for example the E's first point (10, 0) lands at x
                    // 20 + 56 + 40 = 116, y 40. A stroke's first point is a DOWN, its last an UP,
                    // the rest MOVEs, with the point's index as event time.
                    pad.dispatchTouchEvent(MotionEvent.obtain(0, i, action,
                            20 + 56 * letter + 4 * stroke[i], 40 + 4 * stroke[i + 1], 0));
                }
            }
        }
        writing.findViewById(R.id.ocr_translate_button).performClick();

        assertEquals("HOLA", awaitTranslation(writing));
        assertEquals("HELLO", ((TextView) writing.findViewById(R.id.ocr_source_text)).getText().toString());
    }

    @Test
    public void aDeniedCameraPermissionShowsTheAppsMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        OcrController.requestPermissionsThenLaunch("en", "es", false);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Feeds the controller the same two permissions, both DENIED, as if the system dialog had
        // answered.
        PermissionUtils.onPermissionResult(76, PERMISSIONS, denied);
        // The message dialog is shown through the main looper, so it must run before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Camera and storage permission is required for Visual Translator"));
        // The only screen started is the system's permission request, not the capture screen.
        assertEquals(null, shadowOf(host).getNextStartedActivity().getComponent());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
