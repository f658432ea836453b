/*
 * Loads the InMobi banner if one has been created and otherwise does nothing.
 */
package com.fenbevan.ads;

final class BannerLoader implements Runnable {
	@Override
	public void run() {
		if (InMobiAds.banner != null) {
			InMobiAds.banner.load();
		}
	}
}
