/*
 * Runnable that stores a banner container in an AdHandler and then runs its ad setup and its
 * interstitial setup, in that order.
 */
package com.fenbevan.ads;

import android.view.ViewGroup;

class AdContainerSetup implements Runnable {
	final AdHandler owner;
	final ViewGroup container;

	AdContainerSetup(AdHandler owner, ViewGroup container) {
		this.owner = owner;
		this.container = container;
	}

	public void run() {
		owner.adContainer = container;
		owner.setupAds();
		owner.initInterstitials();
	}
}
