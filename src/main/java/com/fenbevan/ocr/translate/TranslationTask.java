/*
 * Runs one translation on a background thread and hands the outcome to TranslationResultUpdater on
 * the UI thread. The constructor stores the activity and looks up the result and progress views in
 * static fields that the updater reads, so the task built most recently decides which views get
 * updated. The static translator must be set before execute; otherwise the task fails with a
 * marker string that the updater turns into a restart message.
 */
package com.fenbevan.ocr.translate;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.fenbevan.ocr.CaptureActivity;
import com.fenbevan.ocr.CaptureViewIds;

public final class TranslationTask extends AsyncTask<String, String, Boolean> {

    static final String TAG = TranslationTask.class.getSimpleName();
    static CaptureActivity activity;
    static TextView resultView;
    static View progressView;
    public static Translator translator;
    private String fromLang;
    private String sourceText;
    private String toLang;
    private String translatedText = "";

    public TranslationTask(CaptureActivity captureActivity, String text, String fromLang, String toLang) {
        activity = captureActivity;
        this.sourceText = text;
        this.fromLang = fromLang;
        this.toLang = toLang;
        resultView = (TextView) captureActivity.findViewById(CaptureViewIds.translationView);
        progressView = captureActivity.findViewById(CaptureViewIds.progressView);
    }

    /**
     * This needs a task to have been constructed first, because the activity and views it relies
     * on are static fields set by the constructor.
     */
    public static void showResult(boolean success, String translatedText) {
        activity.runOnUiThread(new TranslationResultUpdater(success, translatedText));
    }

    protected Boolean doInBackground(String... urls) {
        if (translator == null) {
            this.translatedText = "TRANSLATION_INITIALIZE_ERROR";
            return Boolean.valueOf(false);
        }
        this.translatedText = translator.translate(this.sourceText, this.fromLang, this.toLang);
        // Success means any returned text other than the marker "[Translation unavailable]".
        return Boolean.valueOf(!this.translatedText.equals("[Translation unavailable]"));
    }

    protected synchronized void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // When the translator returns this marker, nothing is shown here and the views keep their
        // state until some later showResult call.
        if ("ASYNC_TRANSLATION_MSG".equals(this.translatedText)) {
            return;
        }
        showResult(success.booleanValue(), this.translatedText);
    }
}
