/*
 * Handles the end of an asynchronous consumption of the product. Only a successful result clears
 * the stored pro status through AppPreferences.resetPro; a failed one is only logged, so pro
 * status stays as it was.
 */
package app.billing;

import com.fenbevan.billing.android.util.IabResult;
import com.fenbevan.billing.android.util.Purchase;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;

final class ConsumeListener implements com.fenbevan.billing.android.util.ConsumeListener {
  @Override
  public void onConsumeFinished(Purchase purchase, IabResult result) {
    if (Logger.enabled) Logger.log("### AndroidIAPListener:onConsumeFinished: " +
        "Consumption finished. Purchase: " + purchase + ", result: " + result);

    if (result.isSuccess()) {
      if (Logger.enabled) Logger.log("### AndroidIAPListener:onConsumeFinished: " +
          "Consumption successful.");
      AppPreferences.resetPro();
    } else {
      if (Logger.enabled) Logger.log("### AndroidIAPListener:onConsumeFinished: " +
          "Error while consuming: " + result);
    }
    if (Logger.enabled) Logger.log("### AndroidIAPListener:onConsumeFinished: " +
        "End consumption flow.");
  }
}
