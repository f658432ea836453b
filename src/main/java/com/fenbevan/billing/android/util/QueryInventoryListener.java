package com.fenbevan.billing.android.util;

/**
 * Listener that notifies when an inventory query operation completes.
 */
public interface QueryInventoryListener {
    /**
     * Called to notify that an inventory query operation completed.
     *
     * @param result The result of the operation.
     * @param inv    The inventory.
     */
    void onQueryInventoryFinished(IabResult result, Inventory inv);

}
