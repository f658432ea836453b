/*
 * Turns a camera snapshot into translated text. onCreate reads the language pair and finds the
 * views, then setUpControls wires the capture button and may open the camera at once; FingerPaint
 * replaces that step. The returned thumbnail goes to recognize, which runs Tesseract on
 * Utilities.scheduler and passes the text back on the UI thread to onTextRecognized, which starts
 * TranslationTask. A subclass needs only a layout with the same view ids and a bitmap to pass to
 * recognize.
 */
package com.fenbevan.ocr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.ocr.translate.LanguageCodes;
import com.fenbevan.ocr.translate.TranslationTask;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

/**
 * The visual translator: a picture from the device's camera goes to the text recogniser, and the
 * text it finds is translated from "langFrom" to "langTo" (intent extras) by TranslationTask.
 */
public class CaptureActivity extends Activity {

	/** Read by ocr.translate.LanguageCodes when it loads; nothing sets it. */
	public static boolean staticFlag;

	/**
	 * Preference keys read with AppPreferences.getBoolean; both count as true while never set.
	 */
	public static final String PREF_CAMERA_ON_OPEN = "ocrCameraOnOpen";
	public static final String PREF_SHOW_SOURCE_TEXT = "ocrShowSourceText";
	/**
	 * Request code that onActivityResult matches to tell the camera's answer from other results.
	 */
	static final int REQUEST_PICTURE = 4701;

	protected String langFrom;
	protected String langTo;
	protected TextView sourceView;
	protected View progressView;
	protected TextView translationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		langFrom = getIntent().getStringExtra("langFrom");
		langTo = getIntent().getStringExtra("langTo");
		// Without extras the screen still works, translating English into Spanish.
		if (langFrom == null) langFrom = "en";
		if (langTo == null) langTo = "es";
		sourceView = (TextView) findViewById(R.id.ocr_source_text);
		progressView = findViewById(CaptureViewIds.progressView);
		translationView = (TextView) findViewById(CaptureViewIds.translationView);
		setUpControls(savedInstanceState);
	}

	protected int getLayoutId() {
		return R.layout.ocr_capture;
	}

	protected void setUpControls(Bundle savedInstanceState) {
		findViewById(R.id.ocr_capture_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		// A saved state means the activity is being recreated, for example after rotation, so the
		// camera opens by itself only on the first start and only while the setting is on.
		if (savedInstanceState == null && AppPreferences.getBoolean(PREF_CAMERA_ON_OPEN, true)) {
			takePicture();
		}
	}

	void takePicture() {
		try {
			// When no app handles the capture intent, the ActivityNotFoundException is caught and
			// the no-camera message is shown instead.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
		} catch (ActivityNotFoundException e) {
			sourceView.setText(R.string.ocr_no_camera);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures, other request codes and results without extras end here and leave
		// the screen unchanged.
		if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		// Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap, in the "data"
		// extra.
		final Bitmap picture = (Bitmap) data.getExtras().get("data");
		if (picture != null) {
			((ImageView) findViewById(R.id.ocr_picture)).setImageBitmap(picture);
			recognize(picture);
		}
	}

	/** Reads the picture's text off the UI thread, then translates it. */
	protected void recognize(final Bitmap picture) {
		sourceView.setText("");
		translationView.setText("");
		progressView.setVisibility(View.VISIBLE);
		Utilities.scheduler.submit(new Runnable() {
			@Override
			public void run() {
				// Recognition blocks, so it runs on the scheduler; views may only be touched on
				// the UI thread, hence runOnUiThread for the result.
				final String text = readText(picture);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onTextRecognized(text);
					}
				});
			}
		});
	}

	String readText(Bitmap picture) {
		// A new recogniser is made for each picture, initialised with the app's files directory as
		// data path and the Tesseract code of langFrom; end() releases it after the single read.
		final TessBaseAPI recognizer = new TessBaseAPI();
		recognizer.init(getFilesDir().getAbsolutePath(), LanguageCodes.toTesseractCode(langFrom));
		recognizer.setImage(picture);
		final String text = recognizer.getUTF8Text();
		recognizer.end();
		return text;
	}

	/**
	 * Blank output hides the progress view and shows the no-text message. Otherwise the progress
	 * view stays visible for TranslationTask, and the trimmed text is shown only while the
	 * show-source setting is on.
	 */
	void onTextRecognized(String text) {
		if (Utilities.isBlank(text)) {
			progressView.setVisibility(View.GONE);
			sourceView.setText(R.string.ocr_no_text);
			return;
		}
		text = text.trim();
		if (AppPreferences.getBoolean(PREF_SHOW_SOURCE_TEXT, true)) {
			sourceView.setText(text);
		}
		new TranslationTask(this, text, langFrom, langTo).execute();
	}
}
