// Stand-in for the AdColony SDK (com.adcolony.sdk): a filled rewarded video. show() "plays" it at
// once: opened, a successful reward to the reward listener, closed, and then expired (spent).
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    /**
     * Fires all callbacks at once with a successful reward; AdColony plays a video first.
     */
    public boolean show() {
        if (shown) return false;
        shown = true;
        listener.onOpened(this);
        if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(true, zoneId));
        listener.onClosed(this);
        listener.onExpiring(this);
        return true;
    }

    @Override
    public String toString() {
        return "AdColonyInterstitial(stand-in, zone " + zoneId + ")";
    }
}
