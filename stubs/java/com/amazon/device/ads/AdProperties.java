// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): facts about a loaded ad.
package com.amazon.device.ads;

public class AdProperties {
    public enum AdType { IMAGE_BANNER, INTERSTITIAL }

    private final AdType adType;

    AdProperties(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }
}
