/*
 * Receives a product-details answer: its result code and the details returned.
 */
package billing.client;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingQueryResult result, List<SkuDetails> skuDetails);
}
