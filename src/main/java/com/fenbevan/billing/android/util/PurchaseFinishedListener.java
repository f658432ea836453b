package com.fenbevan.billing.android.util;

/**
 * Callback for when a purchase is finished.
 */
public interface PurchaseFinishedListener {
    /**
     * Called to notify that an in-app purchase operation has finished.
     *
     * @param result   Object containing response details for the purchase operation
     * @param purchase Object containing the purchase information (if success).
     */
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
