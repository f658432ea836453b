/*
 * A Wear activity that takes speech from the recognizer, sends a "from|to|text" request to the
 * phone, and shows the returned translation. The language codes and their display names are static
 * fields that onCreate does not set. buildUI reads them for the button labels, switchLanguages
 * swaps them, and the phone side can refresh them through updateButtonLabels. The two static
 * update methods reach the live activity through GfContextManager.getActivity(), so they depend on
 * onCreate having registered this instance. onCreate creates the Wear API client before onResume
 * connects it.
 */
package com.fenbevan.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Utilities;

import java.util.List;

public class WearTranslator extends AppCompatActivity {

	private TextView textViewTextToTranslate;
	private TextView textViewTranslatedText;
	private Button buttonLangFrom;
	private Button buttonLangTo;
	/**
	 * Tags the recognizer launch so onActivityResult can tell its result apart from any other
	 * request.
	 */
	private static final int SPEECH_REQUEST_CODE = 8754;
	/**
	 * Static, so they outlive this instance and can be read by the static updateButtonLabels. The
	 * codes go to the recognizer and into the phone request, and the long names go on the buttons
	 * and into analytics.
	 */
	static String langFrom;
	static String langTo;
	static String langFromLongName;
	static String langToLongName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GfContextManager.setFlavor(BuildConfig.FLAVOR);
		GfContextManager.setDebugMode(false);
		GfContextManager.setDefaultTabIndex(BuildConfig.DEFAULT_TAB_INDEX);
		// Must run before either static update method is called, since both cast getActivity() to
		// WearTranslator.
		GfContextManager.setActivity(this);
		GfContextManager.setAppContext(getApplicationContext());

		AnalyticsManager.init();

		setContentView(R.layout.wear_translator);
		// Creates the client factory once here; onResume then connects it on every resume.
		GfWearApiClientFactory.createApiClientFactory();
		buildUI();

		AnalyticsManager.logEvent("wear");
	}

	private void buildUI() {
		// Below API 23 the screen shape is not queried, so the screen counts as square and
		// handleSquare runs.
		boolean isRound = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			isRound = getResources().getConfiguration().isScreenRound();

		if (Utilities.debug)
			Utilities.log("### WearTranslator: buildUI: isRound = " + isRound);

		textViewTextToTranslate = (TextView) findViewById(R.id.textToTranslate);
		textViewTranslatedText = (TextView) findViewById(R.id.translatedText);
		textViewTextToTranslate.setMovementMethod(new ScrollingMovementMethod());
		textViewTranslatedText.setMovementMethod(new ScrollingMovementMethod());

		buttonLangFrom = (Button) findViewById(R.id.langFrom);
		buttonLangFrom.setText(langFromLongName);
		buttonLangFrom.setOnClickListener(
			new TextView.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}
		);

		buttonLangTo = (Button) findViewById(R.id.langTo);
		buttonLangTo.setText(langToLongName);
		buttonLangTo.setOnClickListener(
			new TextView.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}
		);

		ImageButton buttonLangSwitch = (ImageButton) findViewById(R.id.langSwitch);
		buttonLangSwitch.setOnClickListener(
			new TextView.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchLanguages();
				}
			}
		);

		Button buttonMic = (Button) findViewById(R.id.mic);
		buttonMic.setOnClickListener(
			new TextView.OnClickListener() {
				@Override
				public void onClick(View v) {
					displaySpeechRecognizer();
				}
			}
		);

		// setMargins takes pixels, so square screens get a fixed 2px margin on the button panel
		// and the source text.
		if (!isRound) {
			handleSquare();
		}
	}

	private void handleSquare() {
		if (Utilities.debug)
			Utilities.log("### WearTranslator: handleSquare");
		RelativeLayout buttonPanel = (RelativeLayout) findViewById(R.id.buttonPanel);
		// The cast assumes the panel sits inside a RelativeLayout in wear_translator.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)buttonPanel.getLayoutParams();
		params.setMargins(2, 2, 2, 2);
		buttonPanel.setLayoutParams(params);
		buttonPanel.requestLayout();

		// This cast likewise requires a LinearLayout parent for the source text view.
		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)textViewTextToTranslate.getLayoutParams();
		textParams.setMargins(2,2,2,2);
		textViewTextToTranslate.setLayoutParams(textParams);
		textViewTextToTranslate.requestLayout();
	}

	/**
	 * Swaps the code pair and the name pair together so each code stays matched with its name. For
	 * example, en/English to fr/French becomes fr/French to en/English.
	 */
	private void switchLanguages() {
		String tmp = langFrom;
		langFrom = langTo;
		langTo = tmp;

		tmp = langFromLongName;
		langFromLongName = langToLongName;
		langToLongName = tmp;

		buttonLangFrom.setText(langFromLongName);
		buttonLangTo.setText(langToLongName);

		// flurryMap is shared, so it is cleared first so that keys from earlier events are not
		// sent again.
		AnalyticsManager.flurryMap.clear();
		AnalyticsManager.flurryMap.put("lang", langFromLongName + "-" + langToLongName);
		AnalyticsManager.logEvent("wear-switch-lang", AnalyticsManager.flurryMap);
	}

	private void displaySpeechRecognizer() {
		AnalyticsManager.logEvent("wear-speak");

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
			RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// The source language code tells the recognizer which language to expect.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langFrom);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak in " + langFromLongName + " to translate");
		startActivityForResult(intent, SPEECH_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Utilities.debug) {
			Utilities.log("### WearTranslator: onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode +
				", data = " + data + ", Utilities.debug = " + Utilities.debug);
		}
		// Only a successful result for this request code is handled. Recognizer results are
		// ordered by confidence, so index 0 is the best guess.
		if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
			List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String spokenText = results.get(0);

			textViewTextToTranslate.setText(spokenText);
			textViewTextToTranslate.setVisibility(View.VISIBLE);

			// The payload is pipe-joined. With langFrom "en", langTo "fr" and the text "good
			// morning" it becomes "en|fr|good morning".
			GfWearApiClientFactory.sendRequestToMobile(ListenerForPhone.TRANSLATION_REQUEST, langFrom + "|" + langTo + "|" +spokenText);

			AnalyticsManager.flurryMap.clear();
			AnalyticsManager.flurryMap.put("lang", langFromLongName + "-" + langToLongName);
			AnalyticsManager.flurryMap.put("text", spokenText);
			AnalyticsManager.logTimedEvent("wear-translate", AnalyticsManager.flurryMap);
		}

		else { // for testing on the emulator
			if (Utilities.debug) {
				String spokenText = "Good morning everyone how are you today";
				// Builds four space-separated copies of the sentence.
				spokenText += " " + spokenText + " " + spokenText + " " + spokenText;
				textViewTextToTranslate.setText(spokenText);
				textViewTextToTranslate.setVisibility(View.VISIBLE);
				GfWearApiClientFactory.sendRequestToMobile(ListenerForPhone.TRANSLATION_REQUEST, langFrom + "|" + langTo + "|" +spokenText);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reconnects the client each time the activity returns to the foreground.
		GfWearApiClientFactory.connect();
	}

	/**
	 * Static so code off this activity can call it. The view updates run through runOnUiThread
	 * because views may only be touched on the UI thread.
	 */
	static void updateButtonLabels() {
		final WearTranslator wearTranslator = (WearTranslator) GfContextManager.getActivity();
		wearTranslator.runOnUiThread(new Runnable() {
			public void run() {
				if (Utilities.debug)
					Utilities.log(" ### WearTranslator: updateButtonLabels: langFromLongName = " + langFromLongName + ", langToLongName = " + langToLongName);
				wearTranslator.buttonLangFrom.setText(langFromLongName);
				wearTranslator.buttonLangTo.setText(langToLongName);
			}
		});
	}

	public static void updateTranslation(String translatedString) {
		// A null translation is ignored, and the view keeps whatever it showed before.
		if (translatedString != null) {
			// For example, "Bonjour\nHello" gives endIndex 7 and shows "Bonjour". Text with no
			// newline uses its full length.
			int endIndex = translatedString.indexOf('\n'); // only the first line is shown
			if (endIndex == -1)
				endIndex = translatedString.length();
			final String finalTranslatedString = translatedString.substring(0, endIndex);
			final WearTranslator wearTranslator = (WearTranslator) GfContextManager.getActivity();
			wearTranslator.runOnUiThread(new Runnable() {
				public void run() {
					wearTranslator.textViewTranslatedText.setText(finalTranslatedString);
					wearTranslator.textViewTranslatedText.setVisibility(View.VISIBLE);
				}
			});
		}
	}
}
