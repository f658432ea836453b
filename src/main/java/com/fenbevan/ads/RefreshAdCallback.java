/*
 * Lets the AdColony banner restart its handler's shared 60-second refresh timer; the two ready
 * callbacks do nothing.
 */
package com.fenbevan.ads;

class RefreshAdCallback implements AdStateListener {

    final AdHandler adHandler;

    RefreshAdCallback(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void onBannerReady() {
    }

    @Override
    public void onSecondaryAdReady() {
    }

    @Override
    public void onRefreshNeeded() {
        adHandler.scheduleRefresh();
    }
}
