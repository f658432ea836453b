// Stand-in for Play services' wearable Node (not rebuilt): a device on the wearable link.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
