/*
 * Reacts to ad-state events for its AdHandler. A refresh request goes back to the owner's
 * scheduleRefresh, and a secondary-ready event is logged before the owner's amazonAdView loads.
 */
package com.fenbevan.ads;

import com.amazon.device.ads.AdTargetingOptions;
import com.fenbevan.utils.AnalyticsManager;

class InMobiBannerStateListener implements AdStateListener {
	final AdHandler owner;

	InMobiBannerStateListener(AdHandler owner) {
		this.owner = owner;
	}

	/**
	 * Banner readiness needs no action here.
	 */
	public void onBannerReady() {
	}

	public void onRefreshNeeded() {
		owner.scheduleRefresh();
	}

	/**
	 * Each call starts a new Amazon load with default targeting options.
	 */
	public void onSecondaryAdReady() {
		AnalyticsManager.logEvent("ad-amazon-request");
		owner.amazonAdView.loadAd(new AdTargetingOptions());
	}
}
