/*
 * Runs in-app billing for a single pro item and opens the store listing as a fallback.
 * getInAppPurchaseAndroid builds a helper keyed by the package name and starts setup
 * asynchronously. The setup listener then queries inventory, and the inventory listener does one
 * of three things: consumes the item, records the purchase and disables ads, or launches the
 * purchase flow. The static fields mHelper, _showPurchaseFlow, SKU_PRO and payload are shared
 * across these callbacks. handleActivityResult and dispose act on whichever helper the latest
 * getInAppPurchaseAndroid call created, so that call must come first.
 */
package com.fenbevan.android.translator.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenbevan.android.translator.ads.AdHandler;
import com.fenbevan.android.translator.billing.android.util.IabHelper;
import com.fenbevan.android.translator.billing.android.util.IabResult;
import com.fenbevan.android.translator.billing.android.util.Inventory;
import com.fenbevan.android.translator.billing.android.util.Purchase;
import com.fenbevan.android.translator.util.ToastManager;
import com.fenbevan.android.workers.Constants;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Utilities;

public class AndroidIAPListener {

	/**
	 * Request code passed to launchPurchaseFlow; the helper uses it to recognise its own result
	 * when handleActivityResult forwards activity results.
	 */
	public static final int RC_REQUEST = 10001;

	/**
	 * Written on every getInAppPurchaseAndroid call and read later by the inventory listener, so a
	 * newer call overwrites the value a still-pending query will see.
	 */
	private static boolean _showPurchaseFlow;
	/**
	 * Debug builds use Google Play's reserved test product id, which returns a purchase without a
	 * real charge.
	 */
	private static String SKU_PRO = Utilities.debug ? "android.test.purchased" : "translator.es";
	
	/**
	 * Developer payload attached by launchPurchaseFlow and compared against every returned
	 * purchase by verifyDeveloperPayload.
	 */
	private static String payload = "x8918s8ax4id";
	
	private static IabHelper mHelper = null;
	
    /**
     * Checks run in order: result failure, then payload match, then SKU. Only a purchase passing
     * all three changes preferences or ads.
     */
    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = 
            new IabHelper.OnIabPurchaseFinishedListener() {
            
        @Override
        public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
            if (Utilities.debug) Utilities.log("### AndroidIAPListener:onPurchaseFinished: Purchase finished: " + result
                    + ", purchase: " + purchase);

            if (result.isFailure()) {
            	if (Utilities.debug) Utilities.log("Error purchasing: " + result);
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
            	if (Utilities.debug) Utilities.log("### AndroidIAPListener:onPurchaseFinished: Error purchasing. Authenticity verification failed.");
                return;
            }
            
            if (Utilities.debug) Utilities.log("### AndroidIAPListener:onPurchaseFinished: Purchase successful.");

            // A verified purchase of any other SKU is accepted silently with no state change.
            if (purchase.getSku().equals(SKU_PRO)) {
            	if (Utilities.debug) Utilities.log("### AndroidIAPListener:onPurchaseFinished: Purchase is premium upgrade. Congratulating user.");
                TranslatorPreferences.setPurchased();
                AdHandler.disableAds();
            }
        }
    };
    
	/**
	 * Tries the market URL first. If no activity can handle it, the same intent is retried with
	 * the browser URL. A second failure is only printed, so the caller never learns whether
	 * anything opened.
	 */
	static void getPaidAppAndroidMarket(Activity main) {
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		marketLaunch.setData(Uri.parse(Constants.MARKET_URL));
		try{
			main.startActivity(marketLaunch);
		}
		catch (ActivityNotFoundException e) {
			marketLaunch.setData(Uri.parse(Constants.BROWSER_URL));
			try{
				main.startActivity(marketLaunch);
			}
			catch(Exception e1) {
			    e1.printStackTrace();
			}
		}
	}
	
    /**
     * Both flags are true, but the consume branch in the inventory listener returns before
     * _showPurchaseFlow is read, so no purchase flow starts.
     */
    public static void consumeItem(Activity p_main) {
        getInAppPurchaseAndroid(p_main, true, true);
    }
	
	/**
	 * Builds a new helper on every call. The outcome arrives later through the setup, inventory
	 * and consume listeners, not through a return value.
	 */
	static void getInAppPurchaseAndroid(Activity p_main, boolean showPurchaseFlow, boolean shouldConsumeItem) {
	    
	    _showPurchaseFlow = showPurchaseFlow;
	    
        mHelper = new IabHelper(p_main, getBase64EncodedPublicKey());

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(Utilities.debug);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(createOnIabSetupFinishedListener(mHelper, shouldConsumeItem));
	}

    /**
     * The helper and flag are captured as finals, so this chain keeps using the helper created for
     * its own call even after mHelper is replaced.
     */
    private static IabHelper.OnIabSetupFinishedListener createOnIabSetupFinishedListener(final IabHelper mHelper, final boolean shouldConsumeItem) {
        return new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(final IabResult result) {
                if (Utilities.debug) Utilities.log("##### AndroidIAPListener: getInAppPurchaseAndroid: result = " + result);

                // On setup failure the message and response code go to analytics and the chain
                // stops; inventory is never queried.
                if (!result.isSuccess()) {
                	
                    if (Utilities.debug) Utilities.log("Problem setting up In-app Billing: " + result);
                    
                    // The shared map is cleared first so entries from an earlier event are not
                    // sent with this one.
                    AnalyticsManager.flurryMap.clear();
                    AnalyticsManager.flurryMap.put("billing-failure", "message=" + result.getMessage() + ", response=" + result.getResponse());
                    AnalyticsManager.logEvent("Exception", AnalyticsManager.flurryMap);
                    
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                if (Utilities.debug) Utilities.log("### Setup successful. Querying inventory.");
                
                // If queryInventoryAsync throws, the user gets a toast and analytics gets the
                // stack trace plus the setup result. The inner try keeps any reporting failure
                // inside the listener.
                try {
                    mHelper.queryInventoryAsync(createGotInventoryListener(mHelper, shouldConsumeItem));
                } catch (Exception e) {
                	try {
                		e.printStackTrace();
                        ToastManager.showToastLong("Problem processing purchase request. Please try again.");
                        AnalyticsManager.flurryMap.clear();
                        AnalyticsManager.addStackTraceToMap(e);
                        AnalyticsManager.flurryMap.put("billing-exception", "message=" + result.getMessage() + ", response=" + result.getResponse());
                        AnalyticsManager.logEvent("Exception", AnalyticsManager.flurryMap);
                	} catch (Exception ex) {
                	    ex.printStackTrace();
                	}
                    e.printStackTrace();
                }
            }
        };
    }
	
	/**
	 * Chooses the key from the suffix of the current activity's package name; the first matching
	 * suffix wins. Suffixes must stay distinct, for example "enes.a" and "enes.c" map to different
	 * keys. Several suffixes share one key.
	 */
	private static String getBase64EncodedPublicKey() {

		Activity activity = GfContextManager.getActivity();

		if( activity.getPackageName().endsWith( "enes.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "enar.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_2";

		else if( activity.getPackageName().endsWith( "asian.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_3";

		else if( activity.getPackageName().endsWith( "euro.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_4";

		else if( activity.getPackageName().endsWith( "ind.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_5";

		else if( activity.getPackageName().endsWith( "enpt.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_2";

		else if( activity.getPackageName().endsWith( "enru.c" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_2";

		else if( activity.getPackageName().endsWith( "entr.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_2";

		else if( activity.getPackageName().endsWith( "envi.b" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_2";

		else if( activity.getPackageName().endsWith( "entl.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_6";

		else if( activity.getPackageName().endsWith( "enzh.b" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "enfr.c" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "deen.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "enhi.c" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "enit.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "enja.c" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "enkr.b" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_1";

		else if( activity.getPackageName().endsWith( "eniw.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_7";

		else if( activity.getPackageName().endsWith( "enid.c" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_8";

		else if( activity.getPackageName().endsWith( "ennl.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_9";

		else if( activity.getPackageName().endsWith( "enuk.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_10";

		else if( activity.getPackageName().endsWith( "enth.a" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_11";

		else if( activity.getPackageName().endsWith( "enes.c" ) )
			return "BASE64_PUBLIC_KEY_PLACEHOLDER_12";
		// endsWith("") always matches, so the null branch is never reached
		else if (activity.getPackageName().endsWith(""))
			return "";
		
		else return null;
	}
	
	/**
	 * Decision order after a successful query: consume if requested, else grant pro if owned and
	 * verified, else launch the flow if requested.
	 */
	private static IabHelper.QueryInventoryFinishedListener createGotInventoryListener(final IabHelper mHelper,final boolean shouldConsumeItem) {
	    return new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(final IabResult result,
                    final Inventory inventory) {

                if (Utilities.debug) Utilities.log("### AndroidIAPListener:onQueryInventoryFinished: Query inventory finished.");

                if (result.isFailure()) {
                	if (Utilities.debug) Utilities.log("### AndroidIAPListener:onQueryInventoryFinished: Failed to query inventory: " + result);
                    return;
                }
                
                if (Utilities.debug) Utilities.log("### AndroidIAPListener:onQueryInventoryFinished: Query inventory was successful.");
        
                // Null when the account does not own SKU_PRO.
                Purchase premiumPurchase = inventory.getPurchase(SKU_PRO);
        
            	if (Utilities.debug) Utilities.log("AndroidIAPListener: onQueryInventoryFinished: premiumPurchase = " + premiumPurchase);
                
                // An owned purchase counts only if its payload matches. For example, an owned
                // purchase with another payload gives isPro false, and with _showPurchaseFlow true
                // the flow is launched again.
                boolean isPro = premiumPurchase != null && verifyDeveloperPayload(premiumPurchase);
                
                if (Utilities.debug) Utilities.log("AndroidIAPListener: onQueryInventoryFinished: isPro = " + isPro);
                
                // Checked before isPro, so a consume request never marks the app purchased, even
                // when the item is owned.
                if (shouldConsumeItem) {
                    
                	if (Utilities.debug) Utilities.log("##### consumeItem: GOING TO CONSUME.");
                    mHelper.consumeAsync(inventory.getPurchase(SKU_PRO), getConsumeFinishedListener());
                    // Logged as soon as the asynchronous consume is started, before it finishes;
                    // the real outcome is reported in onConsumeFinished.
                    if (Utilities.debug) Utilities.log("##### consumeItem: CONSUMED.");
                    return;
                }
                
                // Preferences and ads change at once, but the toast asks for a restart for the
                // remaining pro features.
                if (isPro) {
                    TranslatorPreferences.setPurchased();
                    AdHandler.disableAds();
                    ToastManager.showToastLong("Upgrade successful. Please restart the app for all pro features to take effect.");
                    return;
                }
                
                // Reached only when not consuming and no verified purchase exists. The flow uses
                // the activity from GfContextManager rather than the one passed to
                // getInAppPurchaseAndroid.
                if (_showPurchaseFlow) {
                    mHelper.launchPurchaseFlow(GfContextManager.getActivity(),
                            SKU_PRO, RC_REQUEST,
                            mPurchaseFinishedListener, payload);
                }
            }
        };
    }

    /** Verifies the developer payload of a purchase. */
    private static boolean verifyDeveloperPayload(Purchase p) {
        // This local shadows the static field, so the comparison names the field through the
        // class. Calling equals on the field means a null payload simply yields false.
        String payload = p.getDeveloperPayload();
        
        return AndroidIAPListener.payload.equals(payload);
    }

    /**
     * A successful consume downgrades pro in preferences. A failed consume is only logged, so the
     * pro state stays unchanged.
     */
    private static IabHelper.OnConsumeFinishedListener getConsumeFinishedListener() {
        return new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (Utilities.debug) Utilities.log("### AndroidIAPListener:onConsumeFinished: Consumption finished. Purchase: " + purchase + ", result: " + result);

                if (result.isSuccess()) {
                    if (Utilities.debug) Utilities.log("### AndroidIAPListener:onConsumeFinished: Consumption successful.");
                    TranslatorPreferences.downgradePro();
                }
                else {
                	if (Utilities.debug) Utilities.log("### AndroidIAPListener:onConsumeFinished: Error while consuming: " + result);
                }

            	if (Utilities.debug) Utilities.log("### AndroidIAPListener:onConsumeFinished: End consumption flow.");
            }
        };
    }
    
    /**
     * Nulling the field after disposal makes a second call do nothing.
     */
    public static void dispose() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
    
    /**
     * Returns whether the current helper handled the result. mHelper starts null, so
     * getInAppPurchaseAndroid must have run before this is called.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
