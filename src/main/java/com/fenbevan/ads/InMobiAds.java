/*
 * Static holder for the InMobi banner and interstitial, keyed by the running app's package name.
 * initBanner looks up the package's placement ids, initialises the SDK with consent data, creates
 * an auto-refreshing banner and puts it in the given container. The banner listener later puts the
 * banner back in the container and passes load results to adListener. On the interstitial side,
 * createInterstitial must run before requestInterstitial, isInterstitialReady or showInterstitial,
 * because those use the stored interstitial.
 */
package com.fenbevan.ads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class InMobiAds {
	private static String appId = "YOUR_INMOBI_ACCOUNT_ID";
	static ViewGroup bannerContainer;
	static InMobiBanner banner;
	private static InMobiInterstitial interstitial;
	/**
	 * Receives banner outcomes from InMobiBannerListener: onRefreshNeeded on load success, and
	 * onSecondaryAdReady on a fetch or load failure.
	 */
	static AdStateListener adListener;
	// Per package: { banner placement id, interstitial placement id }
	static Map<String, Long[]> placementIdsByPackage = new HashMap<>();
	static {
		placementIdsByPackage.put("com.fenbevan.android.translator.asian.a", new Long[] { 1602416478943L, 1602956082078L });
		placementIdsByPackage.put("com.fenbevan.android.translator.deen.a",  new Long[] {1598811385760L, 1601808066731L});
		placementIdsByPackage.put("com.fenbevan.android.translator.enar.a", new Long[] { 1602649226337L, 1601178391195L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enes.a",  new Long[] {1572345744799L, 1570926450514L});
		placementIdsByPackage.put("com.fenbevan.android.translator.enes.c", new Long[] { 1601505234248L, 1602062321471L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enfr.c", new Long[] { 1600870540539L, 1601271984934L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enhi.c",  new Long[] {1599934028620L, 1601710197005L});
		placementIdsByPackage.put("com.fenbevan.android.translator.enid.c", new Long[] { 1600721080367L, 1603788251752L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enit.a", new Long[] { 1602934670651L, 1602430836703L });
		placementIdsByPackage.put("com.fenbevan.android.translator.eniw.a", new Long[] { 1600481667900L, 1603851055937L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enja.c", new Long[] { 1599394430617L, 1601369796275L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enkr.b", new Long[] { 1600919792663L, 1603240147086L });
		placementIdsByPackage.put("com.fenbevan.android.translator.ennl.a", new Long[] { 1600795463059L, 1603781911627L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enpt.a", new Long[] { 1601485518421L, 1600743424599L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enru.c", new Long[] { 1599134570680L, 1600515684669L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enth.a", new Long[] { 1600071713636L, 1603438066244L });
		placementIdsByPackage.put("com.fenbevan.android.translator.entl.a", new Long[] { 1599056604997L, 1603760242131L });
		placementIdsByPackage.put("com.fenbevan.android.translator.entr.a", new Long[] { 1602317701686L, 1599897951658L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enuk.a", new Long[] { 1599645031851L, 1601974659981L });
		placementIdsByPackage.put("com.fenbevan.android.translator.envi.b", new Long[] { 1599096136142L, 1600245535201L });
		placementIdsByPackage.put("com.fenbevan.android.translator.enzh.b", new Long[] { 1601152435462L, 1603868686434L });
		placementIdsByPackage.put("com.fenbevan.android.translator.euro.a", new Long[] { 1600020293832L, 1603259456569L });
		placementIdsByPackage.put("com.fenbevan.android.translator.ind.a",  new Long[] {1602294559796L, 1600491140242L});

     }
     
     
	/**
	 * Returns null when the current package has no entry, and initBanner then skips all InMobi
	 * setup.
	 */
	static Long getBannerId() {
		Long[] ids = getPlacementIdsForApp();
		return ids == null ? null : ids[0];
	}

	private static BannerAdEventListener createBannerListener() {
		return new InMobiBannerListener();
	}

	private static InterstitialAdEventListener createInterstitialListener() {
		return new InMobiInterstitialListener();
	}

	/**
	 * Reads index 1, the interstitial placement, from the package's entry.
	 */
	static Long getInterstitialId() {
		return getPlacementIdsForApp()[1];
	}

	/**
	 * Looks up the entry by Utilities.packageName; a package not listed in the static table gives
	 * null.
	 */
	static Long[] getPlacementIdsForApp() {
		return placementIdsByPackage.get(Utilities.packageName);
	}

	/**
	 * Sets the container and listener before the banner is built, because addBannerToContainer and
	 * the banner callbacks read these statics. The SDK is initialised on every call.
	 */
	static void initBanner(ViewGroup bannerContainer, AdStateListener listener) {
		if (getBannerId() == null) {
			return;
		}
		InMobiAds.bannerContainer = bannerContainer;
		InMobiAds.adListener = listener;
		initSdk();
		banner = new InMobiBanner(AppContext.getAppContext(), getBannerId());
		banner.setEnableAutoRefresh(true);
		banner.setListener(createBannerListener());
		addBannerToContainer(banner);
		if (Logger.enabled) {
			Logger.log("### InmobiAds: init");
		}
	}

	private static void initSdk() {
		JSONObject consent = buildConsentJson();
		InMobiSdk.init(AppContext.getAppContext(), appId, consent, new InMobiInitListener());
		if (Utilities.debugMode) {
			InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		}
	}

	static void createInterstitial() {
		if (Logger.enabled) {
			Logger.log("### InmobiAds: showInterstitial");
		}
		// Replaces any earlier interstitial with a new one bound to the current activity and the
		// package's interstitial placement.
		interstitial = new InMobiInterstitial(AppContext.getCurrentActivity(), getInterstitialId(), createInterstitialListener());
	}

	static boolean isInterstitialReady() {
		return interstitial.isReady();
	}

	/**
	 * Sizes the banner at 320 by 50 density-independent pixels, scaled by the display density. At
	 * density 2.0 that gives 640 by 100 pixels.
	 */
	static void addBannerToContainer(InMobiBanner banner) {
		float scale = AppContext.getCurrentActivity().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (scale * 320.0f), (int) (scale * 50.0f));
		layoutParams.gravity = Gravity.CENTER;
		// Clears the container and detaches the banner from any previous parent, since a view can
		// have only one parent and addView throws if the child already has one.
		bannerContainer.removeAllViews();
		if (banner.getParent() != null) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		bannerContainer.addView(banner, layoutParams);
	}

	static void requestBanner() {
		AnalyticsManager.logEvent("ad-inmobi-request");
		// The load runs 500 ms later on the main handler through BannerLoader, which skips it if
		// no banner exists yet.
		Utilities.mainHandler.postDelayed(new BannerLoader(), 500);
	}

	static void requestInterstitial() {
		// Skips the request when an ad is already loaded, so a ready interstitial is not replaced.
		// The analytics event is logged only when a load actually starts.
		if (isInterstitialReady()) {
			return;
		}
		interstitial.load();
		AnalyticsManager.logEvent("ad-interstitial-inmobi-request");
	}

	/**
	 * Builds the consent flags from GdprHelper: whether consent is available, and "1" or "0" for
	 * the EEA. If a put fails, the trace is printed and the partly filled object is still
	 * returned.
	 */
	static JSONObject buildConsentJson() {
		JSONObject consent = new JSONObject();
		try {
			consent.put("gdpr_consent_available", GdprHelper.hasGdprConsent());
			consent.put("gdpr", GdprHelper.isInEea() ? "1" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return consent;
	}

	static void showInterstitial() {
		// Shows the ad only when it is ready, but the show event is logged either way.
		if (isInterstitialReady()) {
			interstitial.show();

		}
		AnalyticsManager.logEvent("ad-interstitial-inmobi-show");
	}
}
