/*
 * Shows one translation outcome in TranslationTask's shared static result view and hides its
 * progress view. It touches views, so it must run on the UI thread, which
 * TranslationTask.showResult arranges.
 */
package com.fenbevan.ocr.translate;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.fenbevan.ocr.CaptureConstants;

final class TranslationResultUpdater implements Runnable {
    final boolean isSuccess;
    final String resultText;

    TranslationResultUpdater(boolean success, String text) {
        this.isSuccess = success;
        this.resultText = text;
    }

    public void run() {
        String displayText;
        if (isSuccess) {
            // A null text on success is shown as an empty string.
            displayText = resultText != null ? resultText : "";
            TranslationTask.resultView.setText(displayText);
            TranslationTask.resultView.setVisibility(View.VISIBLE);
            TranslationTask.resultView.setTextColor(TranslationTask.activity.getResources().getColor(CaptureConstants.translationTextColor));
            // The size drops 1 sp for every 4 characters, down to a floor of 28: 20 characters
            // give 36 - 5 = 31 sp, and 32 or more give 28 sp.
            int fontSize = Math.max(28, 36 - (displayText.length() / 4));
            TranslationTask.resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        } else {
            Log.e(TranslationTask.TAG, "FAILURE: translatedText = " + resultText);
            displayText = "Failed to translate. Please try again.";
            // TranslationTask sets this marker when no translator is set, and it gets its own
            // message.
            if ("TRANSLATION_INITIALIZE_ERROR".equals(resultText)) {
                displayText = "Failed to translate, please restart app";
            }
            TranslationTask.resultView.setText(displayText);
        }
        // This runs in both branches, so the progress indicator is hidden after every outcome.
        TranslationTask.progressView.setVisibility(View.GONE);
    }
}
