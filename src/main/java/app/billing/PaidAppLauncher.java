/*
 * Decides how to offer the paid version. It does nothing when the user already has Pro. Otherwise
 * it launches the purchase flow on Amazon devices, starts in-app billing or opens the store page
 * when Play services are available, and falls back to a toast.
 */
package app.billing;

import app.billing.amazon.PurchaseFlow;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;

public abstract class PaidAppLauncher {

    public static void getPaidApp(boolean useBilling, boolean showPurchaseFlow) {
        //skip if Pro present
        if (AppPreferences.isPro) return;

        // Logs the inputs that choose the branch below.
        if (Logger.enabled) {
            Logger.log(" ### BillingHelper: getPaidApp: showPurchaseFlow = " + showPurchaseFlow +
                    ", isAmazonInstall = " + Utilities.isAmazonDevice() +
                    ", BuildConfig.FLAVOR = " + Utilities.installer);
        }
        if (Utilities.isAmazonDevice()) {
            // On Amazon devices nothing happens unless the purchase flow was asked for.
            if (showPurchaseFlow) {
                new PurchaseFlow().launch();
            }
        } else if (Utilities.checkGooglePlayServices(AppContext.getCurrentActivity())) {

            // useBilling picks in-app billing, without restoring purchases, over simply opening
            // the store page.
            if (useBilling) {
                BillingUtils.startBilling(showPurchaseFlow, false);
            } else {
                BillingUtils.openStorePage();
            }
        } else {
            // The unsupported message is shown only when a purchase flow was requested, so silent
            // calls stay quiet.
            if (showPurchaseFlow)
                ToastHelper.showLongToast("In App Purchase is not supported on this device");
        }
    }
}
