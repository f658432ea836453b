// Stand-in for the AdColony SDK (com.adcolony.sdk): an ad zone.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    public AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
