/*
 * Reports that banners are ready to the shared InMobiAds listener when InMobi SDK initialization
 * finishes; the error argument is not examined.
 */
package com.fenbevan.ads;

import androidx.annotation.Nullable;

import com.inmobi.sdk.SdkInitializationListener;

final class InMobiInitListener implements SdkInitializationListener {

    @Override
    public void onInitializationComplete(@Nullable Error error) {
        InMobiAds.adListener.onBannerReady();
    }
}
