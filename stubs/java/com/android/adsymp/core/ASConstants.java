// Stand-in for the Adsymp ad SDK (com.android.adsymp.core): its debug switch and request outcomes.
package com.android.adsymp.core;

public final class ASConstants {
    public static final boolean DEBUG = false;

    public enum ASStatus { Success, ErrorBadrequest, ErrorNetwork, ErrorNoFill, ErrorInternal }

    private ASConstants() {
    }
}
