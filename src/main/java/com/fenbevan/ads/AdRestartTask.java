/*
 * Reloads the Tappx banner on the UI thread, but only once the owning AdHandler has an ad
 * container assigned.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.Logger;

class AdRestartTask implements Runnable {
	final AdRestartScheduler parent;

	AdRestartTask(AdRestartScheduler parent) {
		this.parent = parent;
	}

	public void run() {
		if (Logger.enabled) {
			Logger.log(" #### AdHandler: restartAdTimer: requesting");
		}
		if (parent.owner.adContainer != null) {
			TappxAds.loadBanner();
		}
	}
}
