/*
 * Error listener for the second step of a pivot translation. It logs the throwable as
 * "translation-exception", then reports error code 4, with no message, to the pivot step's
 * callback.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.CompletionListener;
import com.fenbevan.utils.AnalyticsManager;

class OfflineTwoErrorCallback implements CompletionListener {
    final PivotTranslationStep pivot;

    OfflineTwoErrorCallback(PivotTranslationStep pivotTranslationStep) {
        this.pivot = pivotTranslationStep;
    }

    @Override
    public void onError(Throwable e) {
        AnalyticsManager.logErrorWithException("translation-exception", null, e);
        pivot.callback.onError(4, null);
    }
}
