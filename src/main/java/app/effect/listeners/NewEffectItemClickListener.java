/*
 * Handles a tap on one row of the new-effect list. For users with neither the "is_remove_ad" nor
 * the "is_prime_month" flag, it first runs the rate-prompt logic, which can use up the tap.
 * Otherwise, when the adapter holds exactly newEffectCount names, the state stored under the row's
 * effect name decides the outcome. "downloaded" applies the effect from its directory, null with a
 * network starts a download, and no network shows a toast. NewEffectDownloadCallback and
 * NewEffectCancelClickListener share this state through default SharedPreferences.
 */
package app.effect.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;

import cool.ios.camera.R;

import java.io.File;

import app.camera.listeners.NewEffectDownloadListener;
import app.effect.config.OnlineEffectConfig;
import common.util.NetworkUtils;
import app.effect.download.ResourceInfo;
import app.dialog.common.rate.RateDialogHelper;
import app.ui.toast.ToastUtils;
import app.util.BroadcastHelper;

public class NewEffectItemClickListener implements View.OnClickListener {
    private final CoolOnlineNewEffectAdapter adapter;
    private final int position;
    private final CoolOnlineNewEffectAdapter.ViewHolder holder;
    private final int itemId;

    public NewEffectItemClickListener(CoolOnlineNewEffectAdapter adapter, int position, CoolOnlineNewEffectAdapter.ViewHolder holder, int itemId) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        // Rate prompt for non-premium users: every second click, at most once per 8 hours
        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false) &&
                !PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                // The first qualifying tap only sets this flag and records a time under
                // "show_prime_rate_dialog_time", then returns without prompting or opening the
                // item; that time is the reference for the 8-hour check.
                if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    BroadcastHelper.putBoolean(adapter.context, "prime_first_show_mix_rate_dialog", true);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                    SharedPreferences.Editor editor = prefs.edit();
                    BroadcastHelper.putCurrentTime(editor, "show_prime_rate_dialog_time");
                    return;
                }
                // clickCount is a static field also incremented by ScenesItemClickListener, so
                // taps in both lists count together.
                RateDialogHelper.clickCount++;
                if (RateDialogHelper.clickCount == 2) {
                    long showTime = PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0L);
                    // Elapsed whole seconds since the stored time; e.g. 9 hours gives 32400, above
                    // 28800, so the dialog shows, and a missing time reads as 0 and always passes.
                    long interval = (System.currentTimeMillis() - showTime) / 1000L;
                    if (interval > 28800L) {
                        // Showing the dialog uses up this tap; the item is not opened.
                        RateDialogHelper.clickCount = 0;
                        RateDialogHelper.showRateDialog(adapter.context);
                        BroadcastHelper.putBoolean(adapter.context, "prime_other_show_mix_rate_dialog", true);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                        SharedPreferences.Editor editor = prefs.edit();
                        BroadcastHelper.putCurrentTime(editor, "show_prime_rate_dialog_time");
                        return;
                    }
                    // Too soon: the counter restarts and this tap goes on to the item below.
                    RateDialogHelper.clickCount = 0;
                }
            }
        }
        // With any other list size the tap is ignored.
        if (adapter.effectNames.size() == OnlineEffectConfig.newEffectCount) {
            String effectName = adapter.effectNames.get(position);
            // The state is null before any download, "downloading" while one runs and "downloaded"
            // after unpacking, as written here and in NewEffectDownloadCallback.
            String state = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString(effectName, null);
            File effectFile = new File(BroadcastHelper.buildPath(new StringBuilder().append(adapter.effectDir), File.separator, effectName));
            if (state != null && state.equals("downloaded")) {
                if (effectFile.exists() && effectFile.isDirectory()) {
                    adapter.selectedPosition = position;
                    ResourceInfo info = new ResourceInfo(effectName, 3, effectFile.getPath(), effectName, "effect");
                    if (adapter.listener != null) {
                        ((NewEffectDownloadListener) adapter.listener).onEffectSelected(info);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A "downloaded" state without its directory means the files are missing, so
                    // the row is reset and the state cleared, letting the next tap download again.
                    adapter.resetItemState();
                    BroadcastHelper.putString(adapter.context, effectName, null);
                }
            } else if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                if (state == null) {
                    try {
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressView.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.badgeView.setVisibility(View.GONE);
                        // "downloading" is stored before startDownload so a tap arriving meanwhile
                        // already sees a non-null state.
                        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(effectName, "downloading").apply();
                        CoolOnlineNewEffectAdapter.startDownload(adapter, holder, position, effectName);
                        // Pairs with the "start_sleep_timer" broadcast that
                        // NewEffectDismissListener sends when the dialog is dismissed.
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("stop_sleep_timer"));
                        // Only rows below newItemCount clear their red point, e.g. newItemCount 3
                        // covers positions 0 to 2, and 0 skips it entirely.
                        if (OnlineEffectConfig.newItemCount != 0 && position < OnlineEffectConfig.newItemCount) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("new_red_point_" + itemId, "clear").apply();
                        }
                    } catch (Exception e) {
                        // Any failure starting the download restores the download icon and clears
                        // the state so the item can be tapped again.
                        holder.progressView.setVisibility(View.GONE);
                        holder.progressView.stop();
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.badgeView.setVisibility(View.GONE);
                        BroadcastHelper.putString(adapter.context, effectName, null);
                        ToastUtils.makeText(adapter.context, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Also reached when the state is non-null but not "downloaded" and there is no
                // network; errors raised while showing the toast are swallowed.
                try {
                    ToastUtils.makeText(adapter.context, "No network", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    }
}
