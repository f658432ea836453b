/*
 * Error listener that logs the throwable as "translation-exception" and then reports error 4 with
 * no message to its callback. This is the reverse order of TranslationErrorHandler.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.CompletionListener;
import com.fenbevan.utils.AnalyticsManager;

final class TranslationFailureHandler implements CompletionListener {
    final TranslationCallback callback;

    TranslationFailureHandler(TranslationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        AnalyticsManager.logErrorWithException("translation-exception", null, e);
        callback.onError(4, null);
    }
}
