/*
 * Each callback acts at once on the calling thread. Only onRefreshNeeded uses the stored handler,
 * passing the refresh decision back to it.
 */
package com.fenbevan.ads;

/**
 * Links ad-state events to loads: banner ready starts a Tappx load, secondary ready an InMobi
 * request.
 */
class TappxBannerStateListener implements AdStateListener {

    final AdHandler adHandler;

    TappxBannerStateListener(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void onBannerReady() {
        TappxAds.loadBanner();
    }

    @Override
    public void onSecondaryAdReady() {
        InMobiAds.requestBanner();
    }

    @Override
    public void onRefreshNeeded() {
        adHandler.scheduleRefresh();
    }
}
