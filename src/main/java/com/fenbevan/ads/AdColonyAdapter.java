/*
 * Sets up the AdColony SDK for one zone, registers reward and interstitial listeners, and requests
 * the first interstitial when constructed. AdColonyInterstitialHandler stores each filled ad in
 * interstitialAd and reports availability to the CurrencyListener. playVideoAd then shows that
 * stored ad, so a fill has to arrive first.
 */
package com.fenbevan.ads;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import app.currency.CurrencyListener;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

public class AdColonyAdapter {
	AdColonyInterstitial interstitialAd;
	boolean logging = Logger.enabled;
	/**
	 * Both listeners get this adapter so their callbacks can read and write its package-private
	 * fields.
	 */
	private AdColonyRewardListener rewardListener = new AdColonyRewardHandler(this);
	private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialHandler(this);
	CurrencyListener callback;
	AdColonyAdOptions adOptions;

	public AdColonyAdapter(CurrencyListener callback) {
		this.callback = callback;
		AdColonyAppOptions options = new AdColonyAppOptions();
		options.setOriginStore(Utilities.isAmazonDevice() ? "amazon" : "google");
		AdColony.configure(AppContext.getCurrentActivity(), options, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		AdColony.setRewardListener(rewardListener);
		// adOptions is kept in a field so the interstitial handler can reuse the same options when
		// it re-requests an expiring ad.
		adOptions = new AdColonyAdOptions().enableResultsDialog(true);
		AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", interstitialListener, adOptions);
	}

	public void playVideoAd() {
		if (logging) {
			System.err.println("#### AdColonyAdapter: playVideoAd: going to play video isVideoAdAvailable = " + interstitialAd);
		}
		interstitialAd.show();
	}
}
