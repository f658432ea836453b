package com.fenbevan.billing.android.util;

import java.util.List;

/**
 * The results list can be shorter than purchases when entries were skipped before consuming.
 */
interface ConsumeMultiListener {
    /**
     * Called to notify that a consume operation on several purchases has finished.
     *
     * @param purchases The purchases that were consumed
     * @param results   The results of each consume operation
     */
    void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
}
