package com.fenbevan.billing.android.util;

/**
 * ConsumeCallbackRunnable calls this on the main handler with the first purchase and first result.
 */
public interface ConsumeListener {
    /**
     * Called to notify that a consume operation has finished.
     *
     * @param purchase The purchase that was consumed
     * @param result   Object containing response details for the consume operation
     */
    void onConsumeFinished(Purchase purchase, IabResult result);
}
