/*
 * Handles InMobi banner events. Each callback calls the superclass and records an analytics event,
 * and most of them also log when Logger is enabled. Success paths put the banner back into
 * InMobiAds.bannerContainer, and load success also sends onRefreshNeeded to the state listener.
 * Fetch and load failures send onSecondaryAdReady so that another ad source can take over. Events
 * that carry details reuse the shared AnalyticsManager.params map.
 */
package com.fenbevan.ads;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

import java.util.Arrays;
import java.util.Map;

final class InMobiBannerListener extends BannerAdEventListener {
	@Override
	public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
		// The analytics step below calls map.toString, so map must be non-null here.
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onAdClicked: map = " + map);
		}
		super.onAdClicked(inMobiBanner, map);
		// Clears the shared params map first so that keys from an earlier event are not sent with
		// this one.
		AnalyticsManager.params.clear();
		AnalyticsManager.params.put("map", map.toString());
		AnalyticsManager.logEventWithParams("ad-inmobi-onAdClicked", AnalyticsManager.params);
	}

	@Override
	public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
		super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
		// Puts the fetched banner into the container. addBannerToContainer detaches the banner
		// first, so calling it again on load success still leaves one copy in place.
		InMobiAds.addBannerToContainer(inMobiBanner);
		AnalyticsManager.logEvent("ad-inmobi-onAdFetchSuccessful");
	}

	@Override
	public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onAdLoadFailed: inMobiAdRequestStatus = " + status.getStatusCode() + ", message = " + status.getMessage());
		}
		super.onAdLoadFailed(ad, status);
		AnalyticsManager.params.clear();
		// Only the enum name of the status code is sent; the message is not.
		AnalyticsManager.params.put("error", status.getStatusCode().name());
		AnalyticsManager.logEventWithParams("ad-inmobi-onAdLoadFailed", AnalyticsManager.params);
		// After a failed load the state listener fetches the secondary ad. With InMobiBannerStateListener as
		// the listener, that loads the Amazon view.
		InMobiAds.adListener.onSecondaryAdReady();
	}

	@Override
	public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
		super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
		// The listener is told of the success before the banner is added back to the container.
		InMobiAds.adListener.onRefreshNeeded();
		AnalyticsManager.logEvent("ad-inmobi-onAdLoadSucceeded");
		InMobiAds.addBannerToContainer(inMobiBanner);
	}

	@Override
	public void onAdDismissed(InMobiBanner inMobiBanner) {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onAdDismissed: inMobiBanner = " + inMobiBanner);
		}
		super.onAdDismissed(inMobiBanner);
		AnalyticsManager.logEvent("ad-inmobi-onAdDismissed");
	}

	@Override
	public void onAdDisplayed(InMobiBanner inMobiBanner) {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onAdDisplayed: inMobiBanner = " + inMobiBanner);
		}
		super.onAdDisplayed(inMobiBanner);
		AnalyticsManager.logEvent("ad-inmobi-onAdDisplayed");
	}

	@Override
	public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
		super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
		AnalyticsManager.params.clear();
		AnalyticsManager.params.put("error", inMobiAdRequestStatus.getStatusCode().name());
		AnalyticsManager.logEventWithParams("ad-inmobi-onAdFetchFailed", AnalyticsManager.params);
		// A failed fetch takes the same fallback path as a failed load.
		InMobiAds.adListener.onSecondaryAdReady();
	}

	@Override
	public void onRequestPayloadCreated(byte[] bytes) {
		if (Logger.enabled) {
			// Arrays.toString prints the whole payload as a list of byte values, which may be
			// long.
			Logger.log("### InmobiAds: BannerAdEventListener: onRequestPayloadCreated: bytes = " + Arrays.toString(bytes));
		}
		super.onRequestPayloadCreated(bytes);
		AnalyticsManager.logEvent("ad-inmobi-onRequestPayloadCreated");
	}

	@Override
	public void onRequestPayloadCreationFailed(InMobiAdRequestStatus adRequestStatus) {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onRequestPayloadCreationFailed = , inMobiAdRequestStatus = " + adRequestStatus.getStatusCode() + " " + adRequestStatus.getMessage());
		}
		super.onRequestPayloadCreationFailed(adRequestStatus);
		AnalyticsManager.logEvent("ad-inmobi-onRequestPayloadCreationFailed");
	}

	@Override
	public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onRewardsUnlocked: inMobiBanner = " + inMobiBanner + ", map = " + map);
		}
		super.onRewardsUnlocked(inMobiBanner, map);
		// Unlocked rewards are only recorded here, and no reward is granted.
		AnalyticsManager.logEvent("ad-inmobi-onRewardsUnlocked");
	}

	@Override
	public void onUserLeftApplication(InMobiBanner inMobiBanner) {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: BannerAdEventListener: onUserLeftApplication: inMobiBanner = " + inMobiBanner);
		}
		super.onUserLeftApplication(inMobiBanner);
		AnalyticsManager.logEvent("ad-inmobi-onUserLeftApplication");
	}
}
