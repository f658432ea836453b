/*
 * Decides for each request whether online or offline translation is tried first, using a failure
 * count shared under the class lock. dispatch posts the work to the main thread, and translate
 * picks the first path and wraps the caller's callback. translateFallback and fallBack pass the
 * callback unwrapped, so the second path reports straight to the caller. onTranslationSuccess and
 * handleFailure maintain the count.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.Utilities;

/**
 * Chooses between the online service and the installed offline packages and falls back from one
 * to the other. Online goes first until it has failed FAILURES_BEFORE_OFFLINE_FIRST times in a
 * row; then offline goes first until an online request succeeds again or reset runs.
 */
abstract class TranslationDispatcher {

    static final int FAILURES_BEFORE_OFFLINE_FIRST = 3;

    /** Online failures since the last online success or reset. */
    private static int failures;

    static synchronized void reset() {
        failures = 0;
    }

    /** Translates the entry later, on the main thread. */
    static void dispatch(Entry entry, TranslationCallback callback) {
        // Nothing is translated here; the translation runs only when the main thread reaches the
        // posted task.
        Utilities.mainHandler.post(new EntryRunnable(entry, callback));
    }

    static void translate(Entry entry, TranslationCallback callback) {
        boolean offlineFirst;
        synchronized (TranslationDispatcher.class) {
            // After three online failures in a row, failures is 3 and offline goes first. The lock
            // is released before translating, so the count can change while a request is running.
            offlineFirst = failures >= FAILURES_BEFORE_OFFLINE_FIRST;
        }
        if (offlineFirst) {
            OfflineTranslator.useOfflineTranslator(entry, new RetryCallback(callback, entry));
        } else {
            GoogleRpcRequest.start(entry, new ChainedCallback(entry, callback));
        }
    }

    /** The offline path failed: go online; a failure there reaches the caller. */
    static void translateFallback(Entry entry, TranslationCallback callback) {
        // The callback is passed unwrapped, so no further fallback follows this attempt.
        GoogleRpcRequest.start(entry, callback);
    }

    static synchronized void onTranslationSuccess() {
        failures = 0;
    }

    static synchronized void handleFailure(Entry entry, TranslationCallback callback) {
        failures++;
    }

    /** The online path failed: go offline; a failure there reaches the caller. */
    static void fallBack(Entry entry, TranslationCallback callback) {
        OfflineTranslator.useOfflineTranslator(entry, callback);
    }
}
