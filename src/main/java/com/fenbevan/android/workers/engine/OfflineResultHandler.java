/*
 * Completes a one-step offline translation. onTranslationDone stores the text in the entry, marks
 * it successful with engine "offline", then calls callback.onComplete. The callback is called
 * without a null check.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.offline.TranslationListener;
import com.fenbevan.utils.Logger;

final class OfflineResultHandler implements TranslationListener {
    final Entry entry;
    final TranslationCallback callback;

    OfflineResultHandler(Entry entry, final TranslationCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onTranslationDone(String translation) {
        entry.setTranslatedText(translation);
        entry.success = true;
        entry.engine = "offline";
        // Completion comes before the log line, so the callback already sees the entry filled in.
        callback.onComplete();

        if (Logger.enabled) {
            Logger.log("### OfflineTranslator: performTranslation: MtPackage.TranslationCallback: onTranslationDone: translation = " + translation);
        }
    }
}
