/*
 * Checks that CaptureActivity, started for en to es, first asks for a camera picture. It then
 * checks that a plain white 32x32 bitmap returned as that result ends with the progress view
 * hidden and a no-text message in the source field.
 */
package com.fenbevan.ocr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.fenbevan.android.translator.LooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aPictureWithoutTextSaysSoAndStopsTheProgress() throws Exception {
        Intent start = new Intent().putExtra("langFrom", "en").putExtra("langTo", "es");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        // Setup alone launches the capture request, and the test answers that same request below.
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap blank = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // The picture is returned in the "data" extra, as a capture intent without an output URI
        // returns its thumbnail.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", blank));

        View progress = capture.findViewById(CaptureViewIds.progressView);
        // The progress view going GONE marks that the picture has been processed, so only then is
        // the message read.
        LooperWait.waitFor(() -> progress.getVisibility() == View.GONE);
        TextView source = capture.findViewById(com.fenbevan.android.translator.enes.a.R.id.ocr_source_text);
        assertEquals("No text found. Please try again.", source.getText().toString());
    }
}
