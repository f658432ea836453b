/*
 * Error listener that first reports error 4 with no message to the callback and only then logs the
 * throwable as "translation-exception".
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.CompletionListener;
import com.fenbevan.utils.AnalyticsManager;

final class TranslationErrorHandler implements CompletionListener {
    final TranslationCallback callback;

    TranslationErrorHandler(TranslationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(4, null);
        AnalyticsManager.logErrorWithException("translation-exception", null, e);
    }
}
