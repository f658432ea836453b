// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): registration settings only.
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;
    static boolean testing;
    static boolean logging;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("empty app key");
        appKey = key;
    }

    /**
     * Only records the flag, whereas the Amazon SDK then serves test ads.
     */
    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }
}
