/*
 * Queries the inventory through IabHelper and turns an IabException into its result, leaving the
 * inventory null. It then finishes the async operation and, unless the helper was disposed, posts
 * the result and inventory to the listener.
 */
package com.fenbevan.billing.android.util;

import com.fenbevan.utils.Utilities;

import java.util.List;

class QueryInventoryRunnable implements Runnable {
    final QueryInventoryListener listener;
    final boolean queryDetails;
    final List moreSkus;
    final IabHelper helper;

    QueryInventoryRunnable(IabHelper helper, boolean queryDetails, List moreSkus, QueryInventoryListener listener) {
        this.helper = helper;
        this.queryDetails = queryDetails;
        this.moreSkus = moreSkus;
        this.listener = listener;
    }

    @Override
    public void run() {
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory inv = null;
        try {
            inv = helper.queryInventory(queryDetails, moreSkus);
        } catch (IabException ex) {
            result = ex.getResult();
        } catch (Exception e) {
            return;
        }
        helper.finishAsync();

        if (!helper.disposed && listener != null) {
            Utilities.mainHandler.post(new ResultCallbackRunnable(this, result, inv));
        }
    }
}
