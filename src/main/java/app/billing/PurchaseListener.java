package app.billing;

import com.fenbevan.ads.AdHandler;
import com.fenbevan.billing.android.util.IabResult;
import com.fenbevan.billing.android.util.Purchase;
import com.fenbevan.billing.android.util.PurchaseFinishedListener;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;

/**
 * Grants pro only when the purchase succeeded, its payload matches and its SKU is productId.
 * A failed purchase tells the user; anything else is logged or ignored, and pro status stays as
 * it was.
 */
final class PurchaseListener implements PurchaseFinishedListener {
  @Override
  public void onPurchaseFinished(IabResult result, Purchase purchase) {
    if (Logger.enabled) Logger.log("### AndroidIAPListener:onPurchaseFinished: " +
        "Purchase finished: " + result + ", purchase: " + purchase);

    if (result.isFailure()) {
      if (Logger.enabled) Logger.log("Error purchasing: " + result);
      ToastHelper.showLongToast("Problem processing purchase request. Please try again.");
      return;
    }
    // Checked before the SKU, so a mismatched payload is rejected for every product.
    if (!BillingUtils.matchesPayload(purchase)) {
      if (Logger.enabled) Logger.log("### AndroidIAPListener:onPurchaseFinished: " +
          "Error purchasing. Authenticity verification failed.");
      return;
    }

    if (Logger.enabled) Logger.log("### AndroidIAPListener:onPurchaseFinished: " +
        "Purchase successful.");

    if (purchase.getSku().equals(BillingUtils.productId)) {
      // bought the premium upgrade!
      if (Logger.enabled) Logger.log("### AndroidIAPListener:onPurchaseFinished: " +
          "Purchase is premium upgrade. Congratulating user.");
      AppPreferences.setPro();
      AdHandler.getInstance().disableAds();
    }
  }
}
