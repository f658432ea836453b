/*
 * Receives the outcome of billing setup. On success it starts the inventory query with a listener
 * from BillingUtils.newListener, built from the same helper and consume flag. A failed setup sends
 * a billing-error analytics event with the response code and message and stops there. The consume
 * flag is only passed through here; it decides what the query listener does.
 */
package app.billing;

import com.fenbevan.billing.android.util.IabHelper;
import com.fenbevan.billing.android.util.IabResult;
import com.fenbevan.billing.android.util.SetupFinishedListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;

final class SetupListener implements SetupFinishedListener {
  final IabHelper helper;
  final boolean consumeFlag;

  SetupListener(IabHelper helper, boolean consumeFlag) {
    this.helper = helper;
    this.consumeFlag = consumeFlag;
  }

  @Override
  public void onSetupFinished(IabResult result) {
    if (Logger.enabled) Logger.log("##### AndroidIAPListener: getInAppPurchaseAndroid: " +
        "result = " + result);

    if (!result.isSuccess()) {
      // Oh noes, there was a problem.
      if (Logger.enabled) Logger.log("Problem setting up In-app Billing: " + result);
      // params is shared static state, so it is cleared before filling to drop entries left by
      // earlier events.
      AnalyticsManager.params.clear();
      AnalyticsManager.params.put("desc", result.getResponse() + ", " + result.getMessage());
      AnalyticsManager.logEventWithParams("billing-error", AnalyticsManager.params);
      return;
    }
    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
    if (Logger.enabled) Logger.log("### Setup successful. Querying inventory.");

    try {
      helper.queryInventoryAsync(BillingUtils.newListener(helper, consumeFlag));
    } catch (Exception e) {
      if (Logger.enabled) Logger.logException(e);
      // Reporting has its own try, so a failure in the toast or analytics calls is only logged and
      // does not escape the callback.
      try {
        if (Logger.enabled) Logger.logException(e);
        ToastHelper.showLongToast("Problem processing purchase request. Please try again.");

        // Track exception to Crash metrics
        AnalyticsManager.params.clear();
        AnalyticsManager.addThrowableParams(e);
        AnalyticsManager.params.put("desc", result.getResponse() + ", " + result.getMessage());
        AnalyticsManager.logEventWithParams("billing-error", AnalyticsManager.params);
      } catch (Exception ex) {
        if (Logger.enabled) Logger.logException(ex);
      }
    }
  }
}
