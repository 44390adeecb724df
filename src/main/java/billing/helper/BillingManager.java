/*
 * Wraps one BillingClient for a purchase screen, built from the Activity that receives outcome
 * broadcasts and a BillingUpdatesListener that receives prices and purchases. The constructor
 * connects at once and, once set up, has the listener query prices and then hands it the owned
 * purchases. Later work goes through execute, which runs a task at once when connected or after a
 * fresh connection. Purchase results arrive in onPurchasesUpdated because the manager registers
 * itself with the client. After destroy, isReady is false and startServiceConnection returns
 * without connecting, so tasks passed to execute are dropped.
 */
package billing.helper;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import billing.client.BillingQueryResult;
import billing.client.PurchaseHistoryListener;

/**
 * Keeps the connection to the billing service for a purchase screen: runs each task once connected
 * (connecting first when needed), hands purchases to the screen and tells it the outcome of a purchase
 * with the broadcasts receive_prime_succee, receiver_finish and receive_prime_failed.
 */
public class BillingManager implements BillingClient.PurchasesUpdatedListener {

    /**
     * Implemented by the screen: onPurchasesUpdated gets owned or new purchases, and queryPrices
     * is called once the first connection is set up.
     */
    public interface BillingUpdatesListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void queryPrices();
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    /**
     * Package-private so the billing.helper tasks can reach it; QuerySkuDetailsTask checks it for
     * null before querying.
     */
    BillingClient client;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = new BillingClient(activity, this);
        // reportFailure is false here, so a failed first connection sends no broadcast.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.listener.queryPrices();
                queryPurchases();
            }
        }, false);
    }

    public boolean isReady() {
        return client != null && client.isReady();
    }

    public void execute(Runnable task) {
        if (isReady()) {
            task.run();
        } else {
            startServiceConnection(task, true);
        }
    }

    public void destroy() {
        if (client != null) {
            client.endConnection();
            client = null;
        }
    }

    /**
     * On an OK setup the task runs. Otherwise receive_prime_failed is broadcast only when
     * reportFailure is set. The task is not kept, and the empty disconnect handler does not rerun
     * it.
     */
    private void startServiceConnection(final Runnable task, final boolean reportFailure) {
        if (client == null) {
            return;
        }
        client.startConnection(new BillingClient.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingQueryResult result) {
                if (result.responseCode == BillingClient.OK) {
                    task.run();
                } else if (reportFailure) {
                    sendBroadcast("receive_prime_failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryPurchases() {
        // One-time purchases come first, then subscriptions, in one list. The one-time history
        // query is made only when the listener also implements PurchaseHistoryListener, which then
        // gets the records.
        List<Purchase> purchases = new ArrayList<>(client.queryPurchases("inapp"));
        purchases.addAll(client.queryPurchases("subs"));
        listener.onPurchasesUpdated(purchases);
        if (listener instanceof PurchaseHistoryListener) {
            client.queryPurchaseHistoryAsync("inapp", (PurchaseHistoryListener) listener);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingQueryResult result, List<Purchase> purchases) {
        // On success the listener gets the purchases before receive_prime_succee and then
        // receiver_finish go out. A user cancel sends nothing, and any other non-OK code sends
        // receive_prime_failed.
        if (result.responseCode == BillingClient.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
            sendBroadcast("receive_prime_succee");
            sendBroadcast("receiver_finish");
        } else if (result.responseCode != BillingClient.USER_CANCELED) {
            sendBroadcast("receive_prime_failed");
        }
    }

    private void sendBroadcast(String action) {
        // setPackage keeps the broadcast inside this app's own package.
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()));
    }

    /**
     * Passing it to execute makes the flow start only on a connected client. A non-OK launch
     * result is broadcast as receive_prime_failed, while the purchase itself comes back through
     * onPurchasesUpdated.
     */
    public class LaunchPurchaseTask implements Runnable {
        private final String sku;
        private final String oldSku;
        private final String skuType;

        public LaunchPurchaseTask(String sku, String oldSku, String skuType) {
            this.sku = sku;
            this.oldSku = oldSku;
            this.skuType = skuType;
        }

        @Override
        public void run() {
            BillingQueryResult result = client.launchBillingFlow(activity, sku, oldSku, skuType);
            if (result.responseCode != BillingClient.OK) {
                sendBroadcast("receive_prime_failed");
            }
        }
    }
}
