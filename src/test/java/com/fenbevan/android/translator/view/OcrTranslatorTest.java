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
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.ocr.CaptureActivity;
import com.fenbevan.ocr.CaptureViewIds;
import com.fenbevan.ocr.FingerPaint;
import com.fenbevan.ocr.OcrPictures;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OcrTranslatorTest {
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
        AppContext.setCurrentActivity(host);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private Intent launch(boolean isFinger) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        OcrController.requestPermissionsThenLaunch("en", "es", isFinger);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals((isFinger ? FingerPaint.class : CaptureActivity.class).getName(), started.getComponent().getClassName());
        return started;
    }

    private static String awaitTranslation(Activity screen) throws InterruptedException {
        TextView translation = screen.findViewById(CaptureViewIds.translationView);
        for (int i = 0; i < 500 && translation.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return translation.getText().toString();
    }

    @Test
    public void theCameraPicturesTextIsShownTranslated() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, launch(false)).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", OcrPictures.withText("good morning")));

        assertEquals("buenos días", awaitTranslation(capture));
        assertEquals("good morning", ((TextView) capture.findViewById(R.id.ocr_source_text)).getText().toString());
    }

    @Test
    public void fingerWritingIsShownTranslated() throws Exception {
        FingerPaint writing = Robolectric.buildActivity(FingerPaint.class, launch(true)).setup().get();
        View pad = ((ViewGroup) writing.findViewById(R.id.ocr_pad_container)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 30, 0));
        // The writing the recogniser stand-in can read: its text form, put into the pad's picture.
        OcrPictures.write(OcrPictures.padPicture(writing), "good morning");
        writing.findViewById(R.id.ocr_translate_button).performClick();

        assertEquals("buenos días", awaitTranslation(writing));
    }

    @Test
    public void aDeniedCameraPermissionShowsTheAppsMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        OcrController.requestPermissionsThenLaunch("en", "es", false);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        PermissionUtils.onPermissionResult(76, PERMISSIONS, denied);
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Camera and storage permission is required for Visual Translator"));
        // The only screen started is the system's permission request, not the capture screen.
        assertEquals(null, shadowOf(host).getNextStartedActivity().getComponent());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
