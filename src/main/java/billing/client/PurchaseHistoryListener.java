/*
 * Receives a purchase-history answer: its result code and the bought records.
 */
package billing.client;

import java.util.List;

public interface PurchaseHistoryListener {
    void onPurchaseHistoryResponse(BillingQueryResult result, List<PurchaseRecord> purchases);
}
