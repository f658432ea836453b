// Stand-in for the Amazon in-app purchase flow (Amazon IAP SDK), which is not rebuilt: there is no
// Amazon store here, so a launched flow sells nothing and the app stays unpaid.
package app.billing.amazon;

import android.util.Log;

public class PurchaseFlow {
    public void launch() {
        Log.i("PurchaseFlow", "Amazon store not available: purchase not started");
    }
}
