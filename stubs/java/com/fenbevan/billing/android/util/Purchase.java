// Stand-in for the in-app billing helper's purchase record (IAB v3 helper): product, payload and
// item type.
package com.fenbevan.billing.android.util;

public class Purchase {
    final String itemType;
    private final String sku;
    private final String developerPayload;

    /**
     * Takes fields directly; the real one parses purchase JSON and a signature.
     */
    public Purchase(String itemType, String sku, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + ", " + sku + ")";
    }
}
