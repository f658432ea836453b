/*
 * Success listener for the second step of a pivot translation. It writes the final text into the
 * pivot step's entry and marks it successful with engine "offline-two". Only after that does it
 * call the pivot step's callback.onComplete, so the callback sees a filled entry.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.TranslationListener;
import com.fenbevan.utils.Logger;

class OfflineTwoResultCallback implements TranslationListener {
    final PivotTranslationStep pivot;

    OfflineTwoResultCallback(PivotTranslationStep pivotTranslationStep) {
        this.pivot = pivotTranslationStep;
    }

    @Override
    public void onTranslationDone(String translated) {
        if (Logger.enabled) {
            Logger.log("### OfflineTranslator: performTranslation: MtPackage.TranslationCallback: onTranslationDone: translation = " + translated);
        }

        pivot.entry.setTranslatedText(translated);
        pivot.entry.success = true;
        pivot.entry.engine = "offline-two";
        pivot.callback.onComplete();
    }
}
