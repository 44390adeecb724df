/*
 * Stand-in for the billing library's SkuDetails (see BillingClient): the stand-in client never hands one out.
 * a() is the formatted price, b() the product id.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String a() {
        return price;
    }

    public String b() {
        return sku;
    }
}
