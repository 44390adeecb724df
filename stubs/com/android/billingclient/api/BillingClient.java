/*
 * Stand-in for the Play Store billing client (com.android.billingclient:billing). The store's billing service is
 * not rebuilt here: this client never connects and answers as for an unpaid user on a device without billing -
 * setup fails with BILLING_UNAVAILABLE, no purchases, no purchase history, no product details, and a purchase
 * flow cannot be launched. Only the members that billing.helper calls.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import billing.client.BillingQueryResult;
import billing.client.PurchaseHistoryListener;
import billing.client.SkuDetailsListener;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;

    public interface BillingClientStateListener {
        void onBillingSetupFinished(BillingQueryResult result);

        void onBillingServiceDisconnected();
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingQueryResult result, List<Purchase> purchases);
    }

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingQueryResult(BILLING_UNAVAILABLE));
    }

    public boolean isReady() {
        return false;
    }

    public void endConnection() {
    }

    public BillingQueryResult launchBillingFlow(Activity activity, String sku, String oldSku, String skuType) {
        return new BillingQueryResult(BILLING_UNAVAILABLE);
    }

    public List<Purchase> queryPurchases(String skuType) {
        return new ArrayList<>();
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryListener listener) {
        listener.onPurchaseHistoryResponse(new BillingQueryResult(BILLING_UNAVAILABLE), new ArrayList<>());
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsListener listener) {
        listener.onSkuDetailsResponse(new BillingQueryResult(BILLING_UNAVAILABLE), new ArrayList<>());
    }
}
