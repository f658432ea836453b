/*
 * Success is passed straight to the wrapped callback. On failure the error code and text are
 * ignored, and the entry goes to the dispatcher's fallback path.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;

/** Translation callback that hands failed translations back to the dispatcher. */
final class RetryCallback implements TranslationCallback {

    final TranslationCallback callback;
    final Entry entry;

    RetryCallback(TranslationCallback callback, Entry entry) {
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }

    @Override
    public void onError(int errCode, String errText) {
        // Passes the original callback, not this wrapper, to the fallback.
        TranslationDispatcher.translateFallback(entry, callback);
    }
}
