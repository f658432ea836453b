// Stand-in for the in-app billing helper (IAB v3 helper over the store's billing service), which
// is not rebuilt: there is no store here. Setup succeeds, the inventory lists nothing as owned,
// and a purchase flow ends unpaid ("billing unavailable"). A test may set what the store owns
// (ownedPurchases); nothing else does.
// Asynchronous calls run the package's own runnables on a worker thread, which answer on the main
// thread.
package com.fenbevan.billing.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final String ITEM_TYPE_INAPP = "inapp";

    /** Test hook: the purchases the stand-in store reports as owned, by product id. */
    public static final Map<String, Purchase> ownedPurchases = new ConcurrentHashMap<>();

    volatile boolean disposed;
    private boolean setupDone;
    private boolean debugLogging;

    public IabHelper(Activity activity, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(SetupFinishedListener listener) {
        setupDone = true;
        // Never fails and binds no service; the real helper can report a failed setup.
        post(() -> listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        // Starts the thread at once with no disposal, setup or busy check here, where the real
        // helper throws IllegalStateException first.
        new Thread(new QueryInventoryRunnable(this, false, null, listener), "iab-query").start();
    }

    public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
        checkReady();
        return new Inventory(ownedPurchases);
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Thread(new ConsumeRunnable(this, purchases, listener, null), "iab-consume").start();
    }

    public void consume(Purchase purchase) throws IabException {
        checkReady();
        if (ownedPurchases.remove(purchase.getSku()) == null) {
            throw new IabException(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        }
    }

    void finishAsync() {
        if (debugLogging) Log.d("IabHelper", "async operation finished");
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseFinishedListener listener, String developerPayload) {
        post(() -> listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing unavailable: no store on this device."), null));
    }

    /** No store activity is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    private void checkReady() throws IabException {
        // Throws IabException; the real helper's setup and disposal checks throw
        // IllegalStateException instead.
        if (disposed || !setupDone) throw new IabException(IABHELPER_BAD_RESPONSE, "IAB helper is not set up.");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
