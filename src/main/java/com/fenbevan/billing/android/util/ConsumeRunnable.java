/*
 * Consumes each purchase in the list through IabHelper and collects an IabResult for each one
 * consumed. It then finishes the helper's async operation and, unless the helper was disposed,
 * posts the results to Utilities.mainHandler for each listener that is set.
 */
package com.fenbevan.billing.android.util;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

class ConsumeRunnable implements Runnable {
    final List purchases;
    final ConsumeListener purchaseListener;
    final ConsumeMultiListener inventoryListener;
    final IabHelper helper;

    ConsumeRunnable(IabHelper helper, List purchases, ConsumeListener purchaseListener, ConsumeMultiListener inventoryListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.purchaseListener = purchaseListener;
        this.inventoryListener = inventoryListener;
    }

    @Override
    public void run() {
        final List results = new ArrayList();
        // Entries that are null or lack an itemType are logged as "wear-error" and skipped without
        // a result, so results can be shorter than purchases.
        for (Purchase purchase : (List<Purchase>) purchases) {
            if (purchase == null || purchase.itemType == null) {
                AnalyticsManager.params.clear();
                AnalyticsManager.params.put("purchase", String.valueOf(purchase));
                AnalyticsManager.params.put("purchases", String.valueOf(purchases));
                AnalyticsManager.logEventWithParams("wear-error", AnalyticsManager.params);
                continue;
            }
            try {
                helper.consume(purchase);
                // A success is recorded as response 0; an IabException adds its own result, and
                // the loop goes on to the next purchase.
                results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            } catch (IabException ex) {
                results.add(ex.getResult());
            }
        }

        helper.finishAsync();

        if (!helper.disposed && purchaseListener != null) {
            Utilities.mainHandler.post(new ConsumeCallbackRunnable(this, results));
        }
        if (!helper.disposed && inventoryListener != null) {
            Utilities.mainHandler.post(new ConsumeMultiCallbackRunnable(this, results));
        }
    }
}
