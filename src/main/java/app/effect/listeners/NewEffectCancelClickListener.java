/*
 * Cancel button handler for a new-effect download dialog. It dismisses the dialog, cancels the
 * download task at the row's position and restores the download icon while hiding progress and
 * badge. It then clears the stored state for the effect's key and redraws the list.
 */
package app.effect.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;

import app.net.task.DownloadTaskManager;

public class NewEffectCancelClickListener implements View.OnClickListener {
    private final CoolOnlineNewEffectAdapter adapter;
    private final int position;
    private final CoolOnlineNewEffectAdapter.ViewHolder holder;
    private final String prefKey;

    public NewEffectCancelClickListener(CoolOnlineNewEffectAdapter adapter, int position,
                                        CoolOnlineNewEffectAdapter.ViewHolder holder, String prefKey) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.prefKey = prefKey;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        DownloadTaskManager.instance.cancelTask(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        // Putting null through a SharedPreferences editor removes the key, so a later getString
        // with a null default returns null, the state on which NewEffectItemClickListener starts a
        // new download.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(prefKey, null).apply();
        adapter.notifyDataSetChanged();
    }
}
