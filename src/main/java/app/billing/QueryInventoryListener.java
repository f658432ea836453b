/*
 * Acts on the result of an inventory query by taking one of three paths: consume the owned
 * product, grant pro when a matching purchase is owned, or start the purchase flow when
 * BillingUtils.showFlow is set. The constructor's flag picks the consume path, and the helper
 * given there is the same one that issues consumeAsync and launchPurchaseFlow. A failed query
 * returns without touching pro status.
 */
package app.billing;

import com.fenbevan.ads.AdHandler;
import com.fenbevan.billing.android.util.IabHelper;
import com.fenbevan.billing.android.util.IabResult;
import com.fenbevan.billing.android.util.Inventory;
import com.fenbevan.billing.android.util.Purchase;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;

final class QueryInventoryListener implements com.fenbevan.billing.android.util.QueryInventoryListener {
  final boolean consumeAfterQuery;
  final IabHelper helper;

  QueryInventoryListener(boolean consumeAfterQuery, IabHelper helper) {
    this.consumeAfterQuery = consumeAfterQuery;
    this.helper = helper;
  }

  @Override
  public void onQueryInventoryFinished(IabResult result, Inventory inv) {
    if (Logger.enabled) Logger.log("### AndroidIAPListener:onQueryInventoryFinished: " +
        "Query inventory finished.");

    // Is it a failure?
    if (result.isFailure()) {
      if (Logger.enabled) Logger.log("### AndroidIAPListener:onQueryInventoryFinished: " +
          "Failed to query inventory: " + result);
      return;
    }
    if (Logger.enabled) Logger.log("### AndroidIAPListener:onQueryInventoryFinished: " +
        "Query inventory was successful.");

    Purchase premiumPurchase = inv.getPurchase(BillingUtils.productId);

    if (Logger.enabled) Logger.log("AndroidIAPListener: onQueryInventoryFinished: " +
        "premiumPurchase = " + premiumPurchase);
    // A purchase counts only when it exists and its payload matches; a null purchase
    // short-circuits before matchesPayload is called.
    boolean isPro = premiumPurchase != null && BillingUtils.matchesPayload(premiumPurchase);
    if (Logger.enabled) Logger.log("AndroidIAPListener: onQueryInventoryFinished: " +
        "isPro = " + isPro);

    // The consume path returns before the pro check, so a consume query never grants pro or opens
    // the purchase flow.
    if (consumeAfterQuery) {
      if (Logger.enabled) Logger.log("##### consumeItem: GOING TO CONSUME.");
      helper.consumeAsync(inv.getPurchase(BillingUtils.productId), BillingUtils.createConfigProvider());
      if (Logger.enabled) Logger.log("##### consumeItem: CONSUMED.");
      return;
    }

    if (isPro) {
      AppPreferences.setPro();
      AdHandler.getInstance().disableAds();
      ToastHelper.showLongToast("Upgrade successful. Please restart the app for all pro features to take effect.");
      return;
    }
    // Reached only when no matching purchase is owned; with showFlow false nothing changes.
    if (BillingUtils.showFlow) {
      // premium item is not yet bought. Start purchase flow
      helper.launchPurchaseFlow(AppContext.getCurrentActivity(), BillingUtils.productId, 10001,
          BillingUtils.purchaseListener, BillingUtils.purchasePayload);
    }
  }
}
