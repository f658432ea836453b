// Stand-in for the legacy Google AdMob SDK (com.google.ads): request error codes and gender.
package com.google.ads;

public final class AdRequest {
    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    public enum Gender { UNKNOWN, MALE, FEMALE }

    private AdRequest() {
    }
}
