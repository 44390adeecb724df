package billing.client;

/**
 * One entry of the purchase history: the product that was bought.
 */
public class PurchaseRecord {
    public final String sku;

    public PurchaseRecord(String sku) {
        this.sku = sku;
    }
}
