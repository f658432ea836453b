/*
 * Starts the camera or handwriting translation screen once camera and storage permissions are in
 * place, and routes the text those screens produce into the app's translator.
 * handleOCRButtonOnClick requests the permissions and then calls launchOCRorFingerPaint, which
 * installs a static Translator hook and starts the chosen activity. Each text passed to that hook
 * is translated asynchronously through ocrEntry. translationCallbackOCR then hands every outcome
 * to handleOcr, which may retranslate a typo suggestion before passing the result to
 * TranslateAsyncTask. ocrEntry and typoRetryCount are static and shared by every translation
 * started here.
 */
package com.fenbevan.android.translator.view;

import android.Manifest;
import android.content.Intent;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.translator.TranslationCallback;
import com.fenbevan.android.workers.translator.TranslatorManager;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.LocationProvider;
import com.fenbevan.android.workers.utils.PermissionsManager;
import com.fenbevan.android.workers.utils.Utilities;
import com.fenbevan.ocr.CaptureActivity;
import com.fenbevan.ocr.FingerPaint;
import com.fenbevan.ocr.language.TranslateAsyncTask;
import com.fenbevan.ocr.language.Translator;

class OcrManager {
	/**
	 * Reused for every translation and retry; its languages and source text are overwritten each
	 * time, and results are read from Entry's static fields rather than from this object.
	 */
	private final static Entry ocrEntry = new Entry();
	/**
	 * Counts retranslations of the current text; reset to 0 whenever the Translator hook receives
	 * new text.
	 */
	private static int typoRetryCount = 0;
	/**
	 * Number of times a typo can be retried before the last translation is shown
	 */
	private static final int MAX_TYPO_TRIES = 2;

	// For handling Translation from OCR result.
	private static TranslationCallback translationCallbackOCR = new TranslationCallback() {
		// Both outcomes go through handleOcr, which reports a failure at once and may retry a
		// success.
		@Override
		public void translationSuccessful() {
			handleOcr(true);
		}

		@Override
		public void translationFailed(int errorCode, String errorMessage) {
			handleOcr(false);
		}
	};

	/**
	 * Picks the analytics tag, display name and usage-count key by mode, then requests the
	 * permissions. The granted and already-held callbacks both launch the screen and log the same
	 * event, while a denial only writes a debug log.
	 */
	static void handleOCRButtonOnClick(final String langFrom, final String langTo, final boolean isFingerPaint) {
		String analyticsTag = "translate-ocr";
		String name = "Visual Translator";
		String TranslatorPrefKey = "OcrUsageCount";

		if (isFingerPaint) {
			analyticsTag = "translate-finger";
			name = "Writing Translator";
			TranslatorPrefKey = "FingerUsageCount";
		}
		String message = "Camera and storage permission is required for " + name +
				" to work. Please grant the permission and try again.";
		final String finalAnalyticsTag = analyticsTag;
		final String finalTranslatorPrefKey = TranslatorPrefKey;
		final String[] permissionList = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		PermissionsManager.requestPermissions(permissionList, message,
				new PermissionsManager.PermissionsCallback() {
					@Override
					public void onPermissionDenied(boolean permanentlyDenied) {
						if (Utilities.debug)
							Utilities.log("##### OcrManager: onPermissionDenied: permanentlyDenied = " + permanentlyDenied);

					}

					@Override
					public void onPermissionGranted() {
						if (Utilities.debug) Utilities.log("##### OcrManager: onPermissionGranted");
						launchOCRorFingerPaint(langFrom, langTo, isFingerPaint);

						AnalyticsManager.flurryMap.clear();
						AnalyticsManager.flurryMap.put("country", LocationProvider.getCountryCode());
						// Reads the stored count without changing it; the count is raised only in
						// the Translator hook, when text is translated.
						int usageCount = TranslatorPreferences.getInt(finalTranslatorPrefKey, 0);
						AnalyticsManager.flurryMap.put("usageCount", usageCount + "");
						AnalyticsManager.flurryMap.put("lang", langFrom + " to " + langTo);
						AnalyticsManager.logEvent(finalAnalyticsTag, AnalyticsManager.flurryMap);
					}

					@Override
					public void hasPermissions() {
						if (Utilities.debug) Utilities.log("##### OcrManager: hasPermissions");
						launchOCRorFingerPaint(langFrom, langTo, isFingerPaint);
						AnalyticsManager.flurryMap.clear();
						AnalyticsManager.flurryMap.put("country", LocationProvider.getCountryCode());
						int usageCount = TranslatorPreferences.getInt(finalTranslatorPrefKey, 0);
						AnalyticsManager.flurryMap.put("usageCount", usageCount + "");
						AnalyticsManager.flurryMap.put("lang", langFrom + " to " + langTo);
						AnalyticsManager.logEvent(finalAnalyticsTag, AnalyticsManager.flurryMap);
					}
				});
	}

	private static void launchOCRorFingerPaint(final String langFrom, final String langTo, final boolean isFingerPaint) {
		String analyticsTag = "translate-ocr";
		// Defaults to the camera activity; finger paint mode swaps both the target class and the
		// timed-event tag.
		Class clasz = CaptureActivity.class;

		if (isFingerPaint) {
			analyticsTag = "translate-finger";
			clasz = FingerPaint.class;
		}
		final String finalAnalyticsTag = analyticsTag;
		// Replaced on each launch. performTranslation only starts the work and returns a marker
		// string at once; the real result arrives later through handleOcr and
		// TranslateAsyncTask.translationCallback.
		Translator.translator = new Translator() {
			@Override
			public String performTranslation(final String langFrom, final String langTo, final String text) {
				ocrEntry.setLangFrom(langFrom);
				ocrEntry.setLangTo(langTo);
				ocrEntry.setFromText(text);
				typoRetryCount = 0;

				TranslatorManager.performTranslation(ocrEntry, translationCallbackOCR);

				// The OcrUsageCount key is incremented in both camera and finger paint mode.
				int usageCount = TranslatorPreferences.getInt("OcrUsageCount", 0);
				TranslatorPreferences.saveInt("OcrUsageCount", ++usageCount);

				AnalyticsManager.flurryMap.clear();
				AnalyticsManager.flurryMap.put("country", LocationProvider.getCountryCode());
				AnalyticsManager.flurryMap.put("text", text);
				AnalyticsManager.flurryMap.put("usageCount", usageCount + "");
				AnalyticsManager.flurryMap.put("lang", ocrEntry.getLangFrom() + " to " + ocrEntry.getLangTo());
				AnalyticsManager.logTimedEvent(finalAnalyticsTag, AnalyticsManager.flurryMap);
				return "ASYNC_TRANSLATION_MSG";
			}
		};

		Intent intent = new Intent(GfContextManager.getActivity(), clasz);
		intent.putExtra("langFrom", langFrom);
		intent.putExtra("langTo", langTo);

		// Launch the OCR or finger paint activity.
		GfContextManager.getActivity().startActivity(intent);
	}

	/**
	 * A failure is reported at once. On success, a non-empty typo suggestion triggers a
	 * retranslation while typoRetryCount, checked and then incremented, is below MAX_TYPO_TRIES.
	 * Counts 0 and 1 retry and count 2 falls through, so there are at most two retries. The
	 * increment happens only when a suggestion exists, because && short-circuits.
	 */
	private static void handleOcr(boolean translationSuccess) {
		boolean hasTypoSuggestion = !Utilities.isEmpty(Entry.typoSuggestionString);
		if (!translationSuccess) {
			TranslateAsyncTask.translationCallback(false, null);
		} else if (hasTypoSuggestion && typoRetryCount++ < MAX_TYPO_TRIES) {
			// Removes bold and italic tags, e.g. "<b>hello</b> world" becomes "hello world", then
			// translates again with the same callback. Past the retries the last translation is
			// shown below.
			String textFromTypoSuggestion = Entry.typoSuggestionString.replace("<b>", "").replace("</b>", "").replace("<i>", "").replace("</i>", "");
			ocrEntry.setFromText(textFromTypoSuggestion);
			TranslatorManager.performTranslation(ocrEntry, translationCallbackOCR);
		} else {
			// Reports whatever translation is now in Entry's static field, including the result of
			// the last retry, and ends the timed event under the translate-ocr tag.
			String resultText = Entry.translatedTextString;
			TranslateAsyncTask.translationCallback(true, resultText);

			AnalyticsManager.flurryMap.clear();
			AnalyticsManager.flurryMap.put("translation", resultText);
			AnalyticsManager.endTimedEvent("translate-ocr", AnalyticsManager.flurryMap);
		}
	}
}
