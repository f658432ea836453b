/*
 * Passes only the first purchase and the first collected result to ConsumeListener; if either list
 * is empty, no callback is made.
 */
package com.fenbevan.billing.android.util;

import java.util.List;

class ConsumeCallbackRunnable implements Runnable {
    final ConsumeRunnable owner;
    final List results;

    ConsumeCallbackRunnable(ConsumeRunnable owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        if (owner.purchases.size() > 0 && results.size() > 0) {
            owner.purchaseListener.onConsumeFinished((Purchase) owner.purchases.get(0), (IabResult) results.get(0));
        }
    }
}
