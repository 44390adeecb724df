/*
 * Handles a tap on a filter-shop item. When the main_filter_more preference is set, the tap
 * becomes a local broadcast named for the item's position, followed by one that closes the shop.
 * Otherwise the item's list path is passed to the adapter's listener, except that packages
 * matching the PackageChecker flavor checks and lacking the is_remove_ad or is_prime_month
 * preference may show a rate dialog instead. The counter that decides when the dialog appears is
 * the static RateDialogHelper.clickCount, shared by every instance of this listener.
 */
package app.editimage.listener.filter.store;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.editimage.model.FilterItem;
import app.util.BroadcastHelper;
import lib.core.base.util.flavor.PackageChecker;
import app.dialog.common.rate.RateDialogHelper;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopAdapter;

public class FilterShopClickListener implements View.OnClickListener {

    public final FilterShopAdapter adapter;
    /**
     * Supplies listPath, the value handed to onApplyFilter.
     */
    public final FilterItem filterItem;
    public final int position;

    public FilterShopClickListener(FilterShopAdapter adapter, int position, FilterItem filterItem) {
        this.adapter = adapter;
        this.position = position;
        this.filterItem = filterItem;
    }

    @Override
    public void onClick(View view) {

        // This branch does not call the filter listener or record the click; it only sends
        // broadcasts.
        if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("main_filter_more", false)) {
            // Positions 0 to 10 each map to one broadcast name; any other position sends none, but
            // the finish broadcast below is still sent.
            switch (position) {

                case 0:
                    BroadcastHelper.sendLocalBroadcast("click_filter_retro", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 1:
                    BroadcastHelper.sendLocalBroadcast("click_filter_classic", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 2:
                    BroadcastHelper.sendLocalBroadcast("click_filter_festive", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 3:
                    BroadcastHelper.sendLocalBroadcast("click_filter_blonde", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 4:
                    BroadcastHelper.sendLocalBroadcast("click_filter_mellow", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 5:
                    BroadcastHelper.sendLocalBroadcast("click_filter_seaside", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 6:
                    BroadcastHelper.sendLocalBroadcast("click_filter_foodie", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 7:
                    BroadcastHelper.sendLocalBroadcast("click_filter_chromatic", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 8:
                    BroadcastHelper.sendLocalBroadcast("click_filter_minimumism", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 9:
                    BroadcastHelper.sendLocalBroadcast("click_filter_vibrant", LocalBroadcastManager.getInstance(adapter.context));
                    break;
                case 10:
                    BroadcastHelper.sendLocalBroadcast("click_filter_season", LocalBroadcastManager.getInstance(adapter.context));
                    break;
            }
            // Sent last in this branch, so the item broadcast goes out first.
            BroadcastHelper.sendLocalBroadcast("finish_filtershop_activity", LocalBroadcastManager.getInstance(adapter.context));
        } else if (PackageChecker.isRateUnlockFlavorOne(adapter.context.getPackageName()) || PackageChecker.isRateUnlockFlavorTwo(adapter.context.getPackageName()) || PackageChecker.isRateUnlockFlavorThree(adapter.context.getPackageName())) {
            // Either preference skips the rate dialog and applies the filter at once.
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
                {
                    // recordClick is called before applying, even when the listener is null.
                    BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                    FilterShopAdapter.FilterActionListener filterActionListener = adapter.filterActionListener;
                    if (null != filterActionListener) {
                        // The listener must be a FilterShopActivity.ShopFilterListener, or the
                        // cast throws ClassCastException; a null listener just skips applying.
                        String filterListPath = filterItem.listPath;
                        ((FilterShopActivity.ShopFilterListener) filterActionListener).onApplyFilter(filterListPath);
                    }
                }
            } else {
                // The preference defaults to true, so the counter runs unless false has been
                // stored for it.
                if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                    // Every fifth apply shows the rate dialog if the last one was shown more than ten minutes ago
                    RateDialogHelper.clickCount++;
                    // Only the fifth counted tap is special; taps one to four apply the filter
                    // below, and both outcomes here reset the counter to zero.
                    if (RateDialogHelper.clickCount == 5) {
                        // Elapsed time is in whole seconds, truncated: a dialog shown 600,999 ms
                        // ago gives 600, still within the window, so the filter is applied; with
                        // no stored time the default 0 makes the gap huge and the dialog is shown.
                        if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0L)) / 1000 <= 600) {
                            RateDialogHelper.clickCount = 0;
                            {
                                BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                                FilterShopAdapter.FilterActionListener filterActionListener = adapter.filterActionListener;
                                if (null != filterActionListener) {
                                    String filterListPath = filterItem.listPath;
                                    ((FilterShopActivity.ShopFilterListener) filterActionListener).onApplyFilter(filterListPath);
                                }
                            }
                        } else {
                            RateDialogHelper.clickCount = 0;
                            // On this tap the dialog replaces the filter: onApplyFilter is not
                            // called and the click is not recorded.
                            RateDialogHelper.showRateDialog(adapter.context);
                            BroadcastHelper.putBoolean(adapter.context, "prime_other_show_mix_rate_dialog", true);
                            // Storing the current time starts a new ten-minute window for the next
                            // fifth tap.
                            BroadcastHelper.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                        }
                    } else {
                        {
                            BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                            FilterShopAdapter.FilterActionListener filterActionListener = adapter.filterActionListener;
                            if (null != filterActionListener) {
                                String filterListPath = filterItem.listPath;
                                ((FilterShopActivity.ShopFilterListener) filterActionListener).onApplyFilter(filterListPath);
                            }
                        }
                    }
                } else {
                    {
                        // With the rate-dialog preference off, the counter is not touched and the
                        // filter is applied.
                        BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                        FilterShopAdapter.FilterActionListener filterActionListener = adapter.filterActionListener;
                        if (null != filterActionListener) {
                            String filterListPath = filterItem.listPath;
                            ((FilterShopActivity.ShopFilterListener) filterActionListener).onApplyFilter(filterListPath);
                        }
                    }
                }
            }
        } else {
            {
                // Packages outside the three flavors record the click and, if a listener is set,
                // apply the filter, whatever the purchase preferences hold.
                BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                FilterShopAdapter.FilterActionListener filterActionListener = adapter.filterActionListener;
                if (null != filterActionListener) {
                    String filterListPath = filterItem.listPath;
                    ((FilterShopActivity.ShopFilterListener) filterActionListener).onApplyFilter(filterListPath);
                }
            }
        }
    }
}
