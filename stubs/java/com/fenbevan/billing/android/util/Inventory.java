// Stand-in for the in-app billing helper's inventory (IAB v3 helper): the purchases owned.
package com.fenbevan.billing.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<>(purchases);
    }

    /** Null when the product is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
