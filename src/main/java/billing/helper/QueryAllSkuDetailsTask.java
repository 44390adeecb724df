/*
 * Runs two QuerySkuDetailsTask in turn, one for the one-time product ids and one for the
 * subscription ids, and both report to the same listener.
 */
package billing.helper;

import java.util.List;

import billing.client.SkuDetailsListener;

/**
 * Asks the billing service for the details of the one-time products and of the subscriptions.
 */
public class QueryAllSkuDetailsTask implements Runnable {
    private final BillingManager manager;
    private final List<String> inappSkus;
    private final SkuDetailsListener listener;
    private final List<String> subsSkus;

    public QueryAllSkuDetailsTask(BillingManager manager, List<String> inappSkus, SkuDetailsListener listener,
                                  List<String> subsSkus) {
        this.manager = manager;
        this.inappSkus = inappSkus;
        this.listener = listener;
        this.subsSkus = subsSkus;
    }

    @Override
    public void run() {
        // The listener can thus be called once per type. Each query is skipped on its own when the
        // manager's client is null after destroy.
        new QuerySkuDetailsTask(manager, inappSkus, "inapp", listener).run();
        new QuerySkuDetailsTask(manager, subsSkus, "subs", listener).run();
    }
}
