/*
 * Callbacks through which ad networks tell their AdHandler about banner, secondary ad and refresh
 * events.
 */
package com.fenbevan.ads;

interface AdStateListener {

    void onBannerReady();

    void onSecondaryAdReady();

    void onRefreshNeeded();
}
