package billing.helper;

import java.util.List;

import billing.client.SkuDetailsListener;

/**
 * Asks the billing service for the details (price) of the given products of one type ("inapp" or "subs").
 */
public class QuerySkuDetailsTask implements Runnable {
    private final BillingManager manager;
    private final List<String> skus;
    private final String skuType;
    private final SkuDetailsListener listener;

    public QuerySkuDetailsTask(BillingManager manager, List<String> skus, String skuType, SkuDetailsListener listener) {
        this.manager = manager;
        this.skus = skus;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (manager.client != null) {
            manager.client.querySkuDetailsAsync(skuType, skus, listener);
        }
    }
}
