package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.ResultCallback;

/**
 * Handles the batchexecute reply for the entry and callback of its request. A reply without the
 * MkEWBc rpc id, a reply that does not parse and a network error reach the callback as error 1.
 */
final class BatchExecuteCallback implements ResultCallback {
    static final int ERROR_CODE = 1;

    private final Entry entry;
    private final TranslationCallback callback;

    BatchExecuteCallback(Entry entry, TranslationCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (!response.contains("MkEWBc")) {
            fail("The translation service gave an unexpected reply.");
            return;
        }

        // The JSON starts at the first '[', after the )]}' prefix and the chunk length line,
        // whatever the length's digit count.
        int start = response.indexOf('[');
        String json = start < 0 ? "" : response.substring(start);

        try {
            GoogleResponseParser.extractTranslation(entry, json);
        } catch (Exception e) {
            fail("The translation service gave an unexpected reply.");
            return;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(Exception e) {
        fail("Could not reach the translation service.");
    }

    private void fail(String message) {
        if (callback != null) {
            callback.onError(ERROR_CODE, message);
        }
    }
}
