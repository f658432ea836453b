package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;

/**
 * Notifies the dispatcher about the outcome of a translation task
 * before passing completion on to the wrapped callback.
 */
final class ChainedCallback implements TranslationCallback {

    private final Entry entry;
    private final TranslationCallback callback;

    ChainedCallback(Entry entry, TranslationCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        // The dispatcher is told about the success before the caller's callback runs.
        TranslationDispatcher.onTranslationSuccess();
        callback.onComplete();
    }

    @Override
    public void onError(int errCode, String errText) {
        // Failure bookkeeping runs before the fallback starts. The error code and text are not
        // passed on.
        TranslationDispatcher.handleFailure(entry, callback);
        TranslationDispatcher.fallBack(entry, callback);
    }
}
