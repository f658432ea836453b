package com.fenbevan.android.workers.engine;

import com.fenbevan.utils.ResultCallback;

/**
 * Handles the batchexecute reply. A reply without the MkEWBc rpc id, a parse failure or a network
 * error ends silently, without calling the callback.
 */
final class BatchExecuteCallback implements ResultCallback {
    @Override
    public void onSuccess(String response) {
        if (!response.contains("MkEWBc")) {
            return;
        }

        // drop the response prefix before the JSON payload
        String json = response.substring(10);

        try {
            // Entry and callback come from the GoogleRpcRequest statics set by the most recent
            // start().
            GoogleResponseParser.extractTranslation(GoogleRpcRequest.entry, json);

            if (GoogleRpcRequest.callback != null) {
                GoogleRpcRequest.callback.onComplete();
            }
        } catch (Exception e) {
            // unparsable responses are ignored
        }

    }

    @Override
    public void onError(Exception e) {
        // no-op
    }
}
