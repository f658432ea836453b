/*
 * Connects the camera and handwriting capture screens to the translation engine.
 * requestPermissionsThenLaunch asks for camera and storage access and, through
 * OcrPermissionCallback, calls launchCaptureActivity. That method installs a translator into
 * TranslationTask and starts the screen. Each text the screen sends goes into one static Entry and
 * is translated asynchronously. OcrTranslationCallback reports back into onOcrTranslationDone,
 * which either retries with the engine's typo suggestion or hands the result to
 * TranslationTask.showResult.
 */
package com.fenbevan.android.translator.view;

import android.Manifest;
import android.content.Intent;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.ocr.CaptureActivity;
import com.fenbevan.ocr.FingerPaint;
import com.fenbevan.ocr.translate.Translator;
import com.fenbevan.ocr.translate.TranslationTask;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.Utilities;

abstract class OcrController {

/**
 * Built on the first launch, then reinstalled into TranslationTask whenever that field is null.
 */
public static Translator ocrTranslator;

private final static Entry entry = new Entry();
private static int typoRetryCount = 0;
/**
 * Number of times a typo can be retried before we stop trying
 */
private static final int MAX_TYPO_TRIES = 2;
private static TranslationCallback callback = new OcrTranslationCallback();

private static void initOcrTranslator() {
  if (TranslationTask.translator != null) {
    return;
  }
  if (ocrTranslator != null) {
    TranslationTask.translator = ocrTranslator;
    return;
  }
  // Starts the translation and returns a marker at once; the real result reaches
  // TranslationTask.showResult later, through onOcrTranslationDone.
  ocrTranslator = (text, langFrom, langTo) -> {
      entry.setLangFrom(langFrom);
      entry.setLangTo(langTo);
      entry.setFromText(text);
      // Each new text starts with its own typo retries.
      typoRetryCount = 0;
      entry.performTranslation("ocr", callback);

      // Raised once for each text passed in; typo retries call performTranslation directly and do
      // not count.
      int count = AppPreferences.getInt("OcrUsageCount", 0);
      count++;
      AppPreferences.putInt("OcrUsageCount", count);

      // params is a shared map and is cleared before use. The timed event started here ends only
      // in the success branch that has no suggestion.
      AnalyticsManager.params.clear();
      AnalyticsManager.params.put("text", text);
      AnalyticsManager.params.put("usageCount", "" + count);
      AnalyticsManager.params.put("lang", entry.getLangFrom() + " to " + entry.getLangTo());
      AnalyticsManager.startTimedEvent("translate-ocr",
        AnalyticsManager.params);

      return "ASYNC_TRANSLATION_MSG";
    };
  TranslationTask.translator = ocrTranslator;
}

static void requestPermissionsThenLaunch(String langFrom, String langTo, boolean isFinger) {
  String eventName;
  String featureName;
  String usageKey;

  if (isFinger) {
    eventName = "translate-finger";
    featureName = "Writing Translator";
    usageKey = "FingerUsageCount";
  } else {
    eventName = "translate-ocr";
    featureName = "Visual Translator";
    usageKey = "OcrUsageCount";
  }

  String message = "Camera and storage permission is required for " +
      featureName + " to work. Please grant the permission and try again.";

  String[] permissionsRequired = {
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  // Launch and logging happen in the callback; a denial only logs.
  PermissionUtils.PermissionCallback callback = new OcrPermissionCallback(langFrom, langTo, isFinger, usageKey, eventName);
  PermissionUtils.requestPermissions(AppContext.getCurrentActivity(), permissionsRequired, message, callback);
}

static void onOcrTranslationDone(boolean success) {
  boolean typoIsSuggested = !Utilities.isBlank(entry.TypoSuggestion);
  if (!success) {
    TranslationTask.showResult(false, null);
  } else if (typoIsSuggested) {
    // Post-increment with >: a suggestion is retried while the count is 0, 1 or 2, which is three
    // retries. On the fourth suggestion in a row the counter resets to 0 and the last translation
    // is shown.
    if (typoRetryCount++ > MAX_TYPO_TRIES) {
      typoRetryCount = 0;
      TranslationTask.showResult(true, entry.getTranslatedText());
      return;
    }
    // Bold and italic tags are stripped before retranslating, e.g. 'I <b>am</b>' becomes 'I am'.
    String textForRetry = entry.TypoSuggestion.replace("<b>", "")
        .replace("</b>", "").replace("<i>", "")
        .replace("</i>", "");

    // The retry reuses the same Entry and callback, so its result comes back here and the counter
    // keeps counting.
    entry.setFromText(textForRetry);
    entry.performTranslation("ocr", callback);
  } else {
    String translatedText = entry.getTranslatedText();
    TranslationTask.showResult(true, translatedText);

    AnalyticsManager.params.clear();
    AnalyticsManager.params.put("translation", String.valueOf(translatedText));

    AnalyticsManager.endTimedEvent("translate-ocr", AnalyticsManager.params);
  }
}

static void launchCaptureActivity(String langFrom, String langTo,
                                   boolean isFinger) {
  Class activityClass = (isFinger? FingerPaint.class : CaptureActivity.class);
  // Installed before the screen starts, so TranslationTask.translator is already set when the
  // screen runs.
  initOcrTranslator();
  Intent intent = new Intent(AppContext.getCurrentActivity(), activityClass);
  intent.putExtra("langFrom", langFrom);
  intent.putExtra("langTo", langTo);
  AppContext.getCurrentActivity().startActivity(intent);
}

}
