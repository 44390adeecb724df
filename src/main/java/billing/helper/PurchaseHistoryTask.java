/*
 * Scans purchase records and, when a product id contains pro_one_time, sets the default preference
 * is_remove_ad to true.
 */
package billing.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;

import billing.client.PurchaseRecord;

/**
 * Restores a one-time purchase found in the purchase history (pref is_remove_ad).
 */
public class PurchaseHistoryTask implements Runnable {
    private final Context context;
    private final List<PurchaseRecord> records;

    public PurchaseHistoryTask(Context context, List<PurchaseRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public void run() {
        // This is a substring test, so any id containing the text counts. Extra matches write true
        // again, and no match or an empty list leaves the preference unchanged, since it is never
        // set to false.
        for (PurchaseRecord record : records) {
            if (record.sku.contains("pro_one_time")) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_remove_ad", true).apply();
            }
        }
    }
}
