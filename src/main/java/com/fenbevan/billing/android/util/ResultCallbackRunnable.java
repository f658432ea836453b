/*
 * Delivers a query's result and inventory to that query's listener; the inventory is null when the
 * query ended in an IabException.
 */
package com.fenbevan.billing.android.util;

class ResultCallbackRunnable implements Runnable {
    final IabResult result;
    final Inventory inventory;
    final QueryInventoryRunnable owner;

    ResultCallbackRunnable(QueryInventoryRunnable owner, IabResult result, Inventory inventory) {
        this.owner = owner;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        this.owner.listener.onQueryInventoryFinished(result, inventory);
    }
}
