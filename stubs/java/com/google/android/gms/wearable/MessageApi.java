// Stand-in for Play services' wearable MessageApi (not rebuilt): sends a message to a node over
// the in-process link (WearableLink).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public interface SendMessageResult extends Result {
        int getRequestId();
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        // This stub sends at once, within this call, and fixes the result before returning; in
        // Play services the send runs asynchronously and the PendingResult completes later.
        final int requestId = WearableLink.send(client, nodeId, path, data);
        final Status status = requestId < 0 ? new Status(4000, "TARGET_NODE_NOT_CONNECTED") : Status.SUCCESS;
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public int getRequestId() {
                return requestId;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
