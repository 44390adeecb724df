/*
 * Stand-in for the billing library's Purchase (see BillingClient): the stand-in client never hands one out.
 * a() is the product id the app tests with contains().
 */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
