/*
 * Handles a tap on one filter-store row and decides whether the tapped FilterItem is announced by
 * broadcast, applied, downloaded, or replaced by a prime prompt or a rate dialog. Premium items
 * are either announced by local broadcast (when main_filter_more is set) or applied through the
 * adapter's listener, with a possible rate dialog first on rate-unlock flavors. Non-premium items
 * are downloaded through the listener when the package flavor, the is_remove_ad or is_prime_month
 * flags, or a per-position unlock flag allow it; otherwise a show_prime_view broadcast or a rate
 * dialog results. The state it reads is default SharedPreferences, the static
 * RateDialogHelper.clickCount shared by every listener, and the adapter's context, items list and
 * listener.
 */
package app.editimage.listener.filter.store;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopAdapter;
import com.umeng.analytics.MobclickAgent;

import app.util.BroadcastHelper;
import app.dialog.common.rate.RateDialogHelper;
import app.edit.image.core.model.FilterItem;
import lib.core.base.util.flavor.PackageChecker;

public class FilterItemClickListener implements View.OnClickListener {
    /**
     * Filter shown in the tapped row; its premium flag picks the top-level branch, its url is
     * passed when applying, and its downloading, name and id are read before a download.
     */
    public final FilterItem item;
    /**
     * Supplies the context for every preference read and broadcast, the items list that downloads
     * are appended to, and a listener that may be null.
     */
    public final FilterShopAdapter adapter;
    /**
     * Row holder that is refreshed once a download starts; its transitionView is handed to
     * onDownloadFilter.
     */
    public final FilterShopAdapter.FilterItemHolder holder;
    /**
     * Adapter position captured when the listener is built; it selects the broadcast in the
     * premium switch, is passed to recordClick, and forms the per-filter unlock key.
     */
    public final int position;

    /**
     * Only stores its four arguments and reads nothing, so preference changes made after binding
     * still take effect on the next click.
     */
    public FilterItemClickListener(FilterShopAdapter adapter,
                                   FilterItem item,
                                   int position,
                                   FilterShopAdapter.FilterItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Every path reads preferences afresh through getDefaultSharedPreferences; each flag read with
     * default false counts as unset when absent, while prime_is_need_to_show_rate_dialog defaults
     * to true, so an absent key allows the dialog.
     */
    @Override
    public void onClick(View view) {

        // Premium items never reach the download code below: every branch here ends at the return,
        // whether the filter was applied, announced or replaced by a dialog.
        if (item.premium) {
            // When main_filter_more is true the item is not applied here; a position-specific
            // broadcast is sent instead, followed by the request to close the shop.
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("main_filter_more", false)) {
                // Positions 0 to 10 each map to one broadcast name; any other position sends
                // nothing from the switch but still reaches the finish broadcast below.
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
                // Sent after the switch so it goes out on every click on this path, including
                // positions with no case.
                BroadcastHelper.sendLocalBroadcast("finish_filtershop_activity", LocalBroadcastManager.getInstance(adapter.context));
            } else {
                // Only the three rate-unlock flavors can see the rate dialog here; other flavors
                // fall to the final else and apply the filter directly.
                if (PackageChecker.isRateUnlockFlavorOne(adapter.context.getPackageName()) || PackageChecker.isRateUnlockFlavorTwo(adapter.context.getPackageName()) ||
                        PackageChecker.isRateUnlockFlavorThree(adapter.context.getPackageName())) {
                    // Either flag being true counts as paid and skips the rate dialog entirely.
                    if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
                        // recordClick is called before the listener check, so it runs even when no
                        // listener is set and nothing is applied.
                        BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                        // The listener is cast to FilterShopActivity.ShopAdapterListener, so a
                        // listener of any other type would throw ClassCastException.
                        if (adapter.listener != null) {
                            ((FilterShopActivity.ShopAdapterListener) adapter.listener).onApplyFilter(item.url);
                        }
                    } else {
                        // With this flag false, every click applies the filter without touching
                        // the counter.
                        if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                            // Every fifth click may show the rate dialog, at most once per ten minutes
                            RateDialogHelper.clickCount++;
                            // Only the fifth click since the last reset checks the time; clicks
                            // one to four fall to the else below and apply the filter.
                            if (RateDialogHelper.clickCount == 5) {
                                long endTime = System.currentTimeMillis();
                                // A missing timestamp defaults to 0, so the difference is the
                                // whole current epoch time and the ten-minute test passes on the
                                // first check.
                                long scrTime = PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0);
                                long time = endTime - scrTime;
                                // Integer division truncates: 700,000 ms gives 700 > 600 and shows
                                // the dialog, while 600,999 ms gives 600 and does not.
                                if (time / 1000 > 600) {
                                    // Reset before showing, so the next check needs five more
                                    // clicks; on this click the filter is not applied.
                                    RateDialogHelper.clickCount = 0;
                                    RateDialogHelper.showRateDialog(adapter.context);
                                    BroadcastHelper.putBoolean(adapter.context, "prime_other_show_mix_rate_dialog", true);
                                    SharedPreferences.Editor changeEditor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                                    // Passes a fresh editor and the same key the interval check
                                    // reads, so the next check is measured against what
                                    // putCurrentTime writes there.
                                    BroadcastHelper.putCurrentTime(changeEditor, "show_prime_rate_dialog_time");
                                } else {
                                    // Too soon: the counter still resets, so five more clicks pass
                                    // before the next check, and this click applies the filter.
                                    RateDialogHelper.clickCount = 0;
                                    BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                                    if (adapter.listener != null) {
                                        ((FilterShopActivity.ShopAdapterListener) adapter.listener).onApplyFilter(item.url);
                                    }
                                }
                            } else {
                                BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                                if (adapter.listener != null) {
                                    ((FilterShopActivity.ShopAdapterListener) adapter.listener).onApplyFilter(item.url);
                                }
                            }
                        } else {
                            BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                            if (adapter.listener != null) {
                                ((FilterShopActivity.ShopAdapterListener) adapter.listener).onApplyFilter(item.url);
                            }
                        }
                    }
                } else {
                    // Flavors without rate unlock apply every premium item directly once
                    // main_filter_more is false.
                    BroadcastHelper.recordClick(position, 1, adapter.context, "main_click_livestore_apply_para");
                    if (adapter.listener != null) {
                        ((FilterShopActivity.ShopAdapterListener) adapter.listener).onApplyFilter(item.url);
                    }
                }
            }
            return;
        }

        // Prime and free-store flavors share this branch; none of them consults the per-position
        // unlock flag or the rate dialog.
        if (PackageChecker.isPrimeFlavorOne(adapter.context.getPackageName()) || PackageChecker.isPrimeFlavorTwo(adapter.context.getPackageName()) || PackageChecker.isPrimeFlavorThree(adapter.context.getPackageName())
                || PackageChecker.isPrimeFlavorFour(adapter.context.getPackageName()) || PackageChecker.isPrimeFlavorFive(adapter.context.getPackageName())
                || PackageChecker.isPrimeFlavorSix(adapter.context.getPackageName()) || PackageChecker.isFreeStoreFlavorOne(adapter.context.getPackageName())
                || PackageChecker.isFreeStoreFlavorTwo(adapter.context.getPackageName()) || PackageChecker.isFreeStoreFlavorThree(adapter.context.getPackageName())
                || PackageChecker.isFreeStoreFlavorFour(adapter.context.getPackageName()) || PackageChecker.isFreeStoreFlavorFive(adapter.context.getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
                // An item already downloading is ignored, so repeated taps do not log, append or
                // request a second download.
                if (item.downloading) {
                    return;
                }
                // The Umeng event label joins name and id with a hyphen; name Retro with id 3
                // gives Retro-3.
                MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                // Appended before refreshHolder, so the holder is refreshed after the list has
                // changed, and only then is the listener told to download.
                adapter.items.add(item);
                adapter.refreshHolder(holder);
                if (adapter.listener != null) {
                    ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                }
            } else {
                // Unpaid users of the prime flavors get the show_prime_view broadcast instead of a
                // download; unpaid users of the free-store flavors download anyway.
                if (!PackageChecker.isFreeStoreFlavorOne(adapter.context.getPackageName()) && !PackageChecker.isFreeStoreFlavorTwo(adapter.context.getPackageName())
                        && !PackageChecker.isFreeStoreFlavorThree(adapter.context.getPackageName()) && !PackageChecker.isFreeStoreFlavorFour(adapter.context.getPackageName())
                        && !PackageChecker.isFreeStoreFlavorFive(adapter.context.getPackageName())) {
                    BroadcastHelper.sendLocalBroadcast("show_prime_view", LocalBroadcastManager.getInstance(adapter.context));
                } else {
                    if (item.downloading) {
                        return;
                    }
                    MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                    adapter.items.add(item);
                    adapter.refreshHolder(holder);
                    if (adapter.listener != null) {
                        ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                    }
                }
            }
        } else {
            // All remaining flavors: a paid user downloads any non-premium item.
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
                if (item.downloading) {
                    return;
                }
                MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                adapter.items.add(item);
                adapter.refreshHolder(holder);
                if (adapter.listener != null) {
                    ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                }
            } else {
                // Otherwise a per-filter unlock flag decides; its key is built from the prefix and
                // position + 1, so the row at position 0 uses index 1.
                if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean(BroadcastHelper.buildKey("unlock_filter_", position + 1), false)) {
                    if (item.downloading) {
                        return;
                    }
                    MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                    adapter.items.add(item);
                    adapter.refreshHolder(holder);
                    if (adapter.listener != null) {
                        ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                    }
                } else {
                    // Without that unlock, only rate-unlock flavors may proceed, through the rate
                    // dialog logic; any other flavor gets show_prime_view.
                    if (PackageChecker.isRateUnlockFlavorOne(adapter.context.getPackageName()) || PackageChecker.isRateUnlockFlavorTwo(adapter.context.getPackageName()) ||
                            PackageChecker.isRateUnlockFlavorThree(adapter.context.getPackageName())) {
                        if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false)
                                || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
                            if (item.downloading) {
                                return;
                            }
                            MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                            adapter.items.add(item);
                            adapter.refreshHolder(holder);
                            if (adapter.listener != null) {
                                ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                            }
                        } else {
                            // With the rate dialog disabled, the item downloads on every click.
                            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                // The first eligible click shows the dialog instead of downloading
                                // and sets prime_first_show_mix_rate_dialog, without touching
                                // clickCount; later clicks go through the five-click counter.
                                if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                    RateDialogHelper.showRateDialog(adapter.context);
                                    BroadcastHelper.putBoolean(adapter.context, "prime_first_show_mix_rate_dialog", true);
                                    SharedPreferences.Editor changeEditor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                                    // Writes to the key the interval check reads, so later fifth
                                    // clicks compare against this first showing.
                                    BroadcastHelper.putCurrentTime(changeEditor, "show_prime_rate_dialog_time");

                                } else {
                                    // Every fifth click may show the rate dialog, at most once per ten minutes
                                    RateDialogHelper.clickCount++;
                                    // The counter is static and shared with the premium path
                                    // above, so clicks on premium and non-premium rows add to the
                                    // same count.
                                    if (RateDialogHelper.clickCount == 5) {
                                        long endTime = System.currentTimeMillis();
                                        long scrTime = PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0);
                                        long time = endTime - scrTime;

                                        // Same truncating seconds test as above: more than 600
                                        // whole seconds since the stored time shows the dialog and
                                        // skips the download for this click.
                                        if (time / 1000 > 600) {
                                            RateDialogHelper.clickCount = 0;
                                            RateDialogHelper.showRateDialog(adapter.context);
                                            BroadcastHelper.putBoolean(adapter.context, "prime_other_show_mix_rate_dialog", true);
                                            SharedPreferences.Editor changeEditor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                                            BroadcastHelper.putCurrentTime(changeEditor, "show_prime_rate_dialog_time");
                                        } else {
                                            // Too soon: reset the counter and download as usual,
                                            // still guarded against an item already downloading.
                                            RateDialogHelper.clickCount = 0;
                                            if (item.downloading) {
                                                return;
                                            }
                                            MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                                            adapter.items.add(item);
                                            adapter.refreshHolder(holder);
                                            if (adapter.listener != null) {
                                                ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                                            }
                                        }
                                    } else {
                                        // Clicks other than the fifth download directly.
                                        if (item.downloading) {
                                            return;
                                        }
                                        MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                                        adapter.items.add(item);
                                        adapter.refreshHolder(holder);
                                        if (adapter.listener != null) {
                                            ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                                        }
                                    }
                                }
                            } else {
                                if (item.downloading) {
                                    return;
                                }
                                MobclickAgent.onEvent(adapter.context, "filter_store_download_para", item.name + "-" + item.id);
                                adapter.items.add(item);
                                adapter.refreshHolder(holder);
                                if (adapter.listener != null) {
                                    ((FilterShopActivity.ShopAdapterListener) adapter.listener).onDownloadFilter(holder.transitionView, item);
                                }
                            }
                        }
                    } else {
                        // A locked item on a flavor without rate unlock is not downloaded; only
                        // the show_prime_view broadcast is sent.
                        BroadcastHelper.sendLocalBroadcast("show_prime_view", LocalBroadcastManager.getInstance(adapter.context));
                    }
                }
            }
        }
    }
}
