package billing.client;

/**
 * The billing service's answer to a request: responseCode 0 is OK.
 */
public class BillingQueryResult {
    public final int responseCode;

    public BillingQueryResult(int responseCode) {
        this.responseCode = responseCode;
    }
}
