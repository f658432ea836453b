/*
 * Chains two offline translations. When the first finishes, onTranslationDone passes its output to
 * the second translator. The listeners built here use this step's entry and callback, either
 * filling the entry or reporting error 4, so this class never writes the entry itself.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.offline.CacheEntry;
import com.fenbevan.android.workers.offline.TranslationListener;
import com.fenbevan.utils.Logger;

final class PivotTranslationStep implements TranslationListener {
    final CacheEntry translator;
    final Entry entry;
    final TranslationCallback callback;

    PivotTranslationStep(CacheEntry translator, Entry entry, final TranslationCallback callback) {
        this.translator = translator;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onTranslationDone(String translation) {
        if (Logger.enabled) {
            Logger.log("### OfflineTranslator: performTranslation: MtPackage.TranslationCallback: onTranslationDone: translation = " + translation);
        }

        // Each call builds a new pair of listeners, and both hold this step to reach its entry and
        // callback.
        translator.translate(translation, new OfflineTwoResultCallback(this),
                new OfflineTwoErrorCallback(this), false, false);
    }
}
