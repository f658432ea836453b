/*
 * Handles InMobi interstitial events for the listener that InMobiAds.createInterstitial installs.
 * Each callback first calls the superclass and then logs through Logger when enabled. All except
 * onAdWillDisplay, onRewardsUnlocked and onUserLeftApplication also record an analytics event.
 * None of them changes any ad state, so a failed or dismissed interstitial is not reloaded from
 * here.
 */
package com.fenbevan.ads;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

import java.util.Map;

final class InMobiInterstitialListener extends InterstitialAdEventListener {
	public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
		super.onAdClicked(inMobiInterstitial, map);
		if (Logger.enabled) {
			// map.size() is called only when logging is on, but in that case map must be non-null.
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdClicked " + map.size());
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-clicked");
	}

	public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
		super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
		if (Logger.enabled) {
			// Only the status message is logged, and the status code is not recorded in analytics.
			Logger.log("### InmobiAds: InterstitialAdEventListener: Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-failed");
	}

	/**
	 * InMobiAds.isInterstitialReady reads readiness directly from the interstitial and does not
	 * depend on this callback.
	 */
	public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
		super.onAdLoadSucceeded(inMobiInterstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdLoadSuccessful");
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-loaded");
	}
	
	/**
	 * Dismissal is only recorded. Any next interstitial has to be requested again through
	 * InMobiAds.requestInterstitial.
	 */
	public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
		super.onAdDismissed(inMobiInterstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdDismissed " + inMobiInterstitial);
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-dismissed");
	}
	
	public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
		super.onAdDisplayFailed(inMobiInterstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdDisplayFailed FAILED");
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-display-failed");
	}

	public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
		super.onAdDisplayed(inMobiInterstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdDisplayed " + inMobiInterstitial);
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-displayed");
	}

	/**
	 * Receipt and load success are recorded as two separate analytics events, received and loaded.
	 */
	public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
		super.onAdReceived(inMobiInterstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdReceived");
		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-received");
	}

	public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
		super.onAdWillDisplay(inMobiInterstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onAdWillDisplay " + inMobiInterstitial);
		}
	}
	
	/**
	 * Unlocked rewards are logged only, with no analytics event and no reward.
	 */
	public void onRewardsUnlocked(InMobiInterstitial interstitial, Map<Object, Object> map) {
		super.onRewardsUnlocked(interstitial, map);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onRewardsUnlocked " + map.size());
		}
	}
	
	public void onUserLeftApplication(InMobiInterstitial interstitial) {
		super.onUserLeftApplication(interstitial);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: InterstitialAdEventListener: onUserWillLeaveApplication " + interstitial);
		}
	}
}
