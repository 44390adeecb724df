/*
 * Handles a tap on one row of the scenes list, where the row position doubles as the scene id. For
 * users with neither the "is_remove_ad" nor the "is_prime_month" flag, it first runs the
 * rate-prompt logic, which can use up the tap. Position 0 selects no scene. Any other row is
 * applied when its state is "downloaded" and its directory exists, downloaded when it has no state
 * and a network is available, or answered with a toast when offline. The state lives in default
 * SharedPreferences under "scenes_" plus the id.
 */
package app.effect.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineScenesEffectAdapter;

import cool.ios.camera.R;

import java.io.File;

import app.camera.listeners.ScenesEffectListener;
import common.util.NetworkUtils;
import app.effect.download.ResourceInfo;
import app.dialog.common.rate.RateDialogHelper;
import app.ui.toast.ToastUtils;
import app.util.BroadcastHelper;

public class ScenesItemClickListener implements View.OnClickListener {
    private final CoolOnlineScenesEffectAdapter adapter;
    private final int position;
    private final CoolOnlineScenesEffectAdapter.ViewHolder holder;

    public ScenesItemClickListener(CoolOnlineScenesEffectAdapter adapter, int position, CoolOnlineScenesEffectAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Rate prompt for non-premium users: every second click, at most once per 8 hours
        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false) &&
                !PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                // The first qualifying tap only sets this flag and records a time under
                // "show_prime_rate_dialog_time", then returns without prompting or opening the
                // scene; that time is the reference for the 8-hour check.
                if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    BroadcastHelper.putBoolean(adapter.context, "prime_first_show_mix_rate_dialog", true);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                    SharedPreferences.Editor editor = prefs.edit();
                    BroadcastHelper.putCurrentTime(editor, "show_prime_rate_dialog_time");
                    return;
                }
                // The static counter is shared with NewEffectItemClickListener, so taps in either
                // list count toward the same second tap.
                RateDialogHelper.clickCount++;
                if (RateDialogHelper.clickCount == 2) {
                    long showTime = PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0L);
                    // Elapsed whole seconds since the stored time; e.g. 9 hours gives 32400, above
                    // 28800, so the dialog shows, while a missing time reads as 0 and always
                    // passes.
                    long interval = (System.currentTimeMillis() - showTime) / 1000L;
                    if (interval > 28800L) {
                        // Showing the dialog uses up this tap; the scene is not opened.
                        RateDialogHelper.clickCount = 0;
                        RateDialogHelper.showRateDialog(adapter.context);
                        BroadcastHelper.putBoolean(adapter.context, "prime_other_show_mix_rate_dialog", true);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                        SharedPreferences.Editor editor = prefs.edit();
                        BroadcastHelper.putCurrentTime(editor, "show_prime_rate_dialog_time");
                        return;
                    }
                    // Too soon: the counter restarts and the tap goes on to the scene.
                    RateDialogHelper.clickCount = 0;
                }
            }
        }
        int itemId = position;
        // Position 0 clears the scene effect
        if (itemId == 0) {
            adapter.selectedPosition = itemId;
            if (adapter.listener != null) {
                ((ScenesEffectListener) adapter.listener).onEffectSelected(null);
            }
            adapter.notifyDataSetChanged();
        } else {
            // E.g. tapping position 4 reads the state under "scenes_4" and checks the directory
            // effectDir + "/scenes_4".
            String state = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString("scenes_" + itemId, null);
            File sceneFile = new File(adapter.effectDir + File.separator + "scenes_" + itemId);
            if (state != null && state.equals("downloaded")) {
                if (sceneFile.exists() && sceneFile.isDirectory()) {
                    adapter.selectedPosition = position;
                    ResourceInfo info = new ResourceInfo(BroadcastHelper.buildKey("scenes_", itemId), 3, sceneFile.getPath(), BroadcastHelper.buildKey("scenes_", itemId), "effect");
                    if (adapter.listener != null) {
                        ((ScenesEffectListener) adapter.listener).onEffectSelected(info);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A "downloaded" state without its directory means the files are missing, so
                    // the row is reset and null is passed to the helper for its key.
                    adapter.resetItemState();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                    SharedPreferences.Editor editor = prefs.edit();
                    BroadcastHelper.putIndexedString("scenes_", itemId, editor, null);
                }
            } else if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                if (state == null) {
                    try {
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressView.start();
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.badgeView.setVisibility(View.GONE);
                        // "downloading" is written before startDownload so a tap arriving
                        // meanwhile already sees a non-null state.
                        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("scenes_" + itemId, "downloading").apply();
                        // The position is passed minus one next to the id, e.g. position 4 passes
                        // 3 and 4.
                        CoolOnlineScenesEffectAdapter.startDownload(adapter, holder, position - 1, itemId);
                        // Pairs with the "start_sleep_timer" broadcast that the dismiss listeners
                        // send.
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("stop_sleep_timer"));
                        // Only ids above 12 clear their "scenes_red_point_" flag.
                        if (itemId > 12) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("scenes_red_point_" + itemId, "clear").apply();
                        }
                    } catch (Exception e) {
                        // Any failure starting the download restores the download icon, passes
                        // null for the state to the helper and shows an error toast.
                        holder.progressView.setVisibility(View.GONE);
                        holder.progressView.stop();
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.badgeView.setVisibility(View.GONE);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                        SharedPreferences.Editor editor = prefs.edit();
                        BroadcastHelper.putIndexedString("scenes_", itemId, editor, null);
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
