// Stand-in for the AdColony SDK (com.adcolony.sdk): the outcome of a rewarded video.
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;
    private final String zoneId;

    AdColonyReward(boolean success, String zoneId) {
        this.success = success;
        this.zoneId = zoneId;
    }

    public boolean success() {
        return success;
    }

    @Override
    public String toString() {
        return "AdColonyReward(" + success + ", zone " + zoneId + ")";
    }
}
