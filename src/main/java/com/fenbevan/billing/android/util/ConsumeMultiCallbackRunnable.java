/*
 * Hands the owner's whole purchase list, skipped entries included, and the collected results to
 * the multi-consume listener in one call.
 */
package com.fenbevan.billing.android.util;

import java.util.List;

class ConsumeMultiCallbackRunnable implements Runnable {
    final ConsumeRunnable owner;
    final List results;

    ConsumeMultiCallbackRunnable(ConsumeRunnable owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        owner.inventoryListener.onConsumeMultiFinished(owner.purchases, results);
    }
}
