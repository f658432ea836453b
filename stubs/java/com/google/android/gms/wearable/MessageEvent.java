// Stand-in for Play services' wearable MessageEvent (not rebuilt): one message as received.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();

    int getRequestId();
}
