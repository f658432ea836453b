/*
 * Receives AdColony interstitial events for one AdColonyAdapter and writes the results back into
 * that adapter's fields.
 */
package com.fenbevan.ads;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class AdColonyInterstitialHandler extends AdColonyInterstitialListener {
	final AdColonyAdapter adapter;

	AdColonyInterstitialHandler(AdColonyAdapter adapter) {
		this.adapter = adapter;
	}

	public void onExpiring(AdColonyInterstitial ad) {
		// Requests a replacement before the current ad expires. It reuses this handler and the
		// adapter's options, so the next fill also lands here.
		AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, adapter.adOptions);
		if (adapter.logging) {
			System.err.println("#### AdColonyAdapter: onExpiring: ad = " + ad);
		}
	}

	public void onOpened(AdColonyInterstitial ad) {
		if (adapter.logging) {
			System.err.println("#### AdColonyAdapter: onOpened: ad = " + ad);
		}
	}

	public void onRequestFilled(AdColonyInterstitial ad) {
		if (adapter.logging) {
			System.err.println("#### AdColonyAdapter: onRequestFilled: ad = " + ad);
		}
		adapter.interstitialAd = ad;
		// Reports availability as true only for a non-null ad. playVideoAd relies on the
		// interstitialAd assigned just above.
		adapter.callback.onCurrencyToggled(2, ad != null);
	}

	public void onRequestNotFilled(AdColonyZone adColonyZone) {
		if (adapter.logging) {
			System.err.println("#### AdColonyAdapter: onRequestNotFilled: zone = " + adColonyZone);
		}
	}
}
