// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): request options.
package com.amazon.device.ads;

public class AdTargetingOptions {
    boolean geoLocation;

    public AdTargetingOptions enableGeoLocation(boolean enabled) {
        geoLocation = enabled;
        return this;
    }
}
