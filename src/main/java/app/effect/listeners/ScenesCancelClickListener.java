/*
 * Cancel button handler for a scenes download dialog. It closes the dialog, cancels the download
 * task at the row's position and returns the row to its not-downloaded look. It then resets the
 * row's stored state and redraws the list.
 */
package app.effect.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineScenesEffectAdapter;

import app.net.task.DownloadTaskManager;
import app.util.BroadcastHelper;

public class ScenesCancelClickListener implements View.OnClickListener {
    private final CoolOnlineScenesEffectAdapter adapter;
    private final int position;
    private final CoolOnlineScenesEffectAdapter.ViewHolder holder;
    private final int itemIndex;

    public ScenesCancelClickListener(CoolOnlineScenesEffectAdapter adapter, int position,
                                     CoolOnlineScenesEffectAdapter.ViewHolder holder, int itemIndex) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        // The task is picked by adapter position while the state below is keyed by itemIndex; both
        // are fixed at construction.
        DownloadTaskManager.instance.cancelTask(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
        SharedPreferences.Editor editor = prefs.edit();
        // The same call ScenesDownloadCallback makes on error: the "scenes_" prefix, the item
        // index, a fresh editor and null.
        BroadcastHelper.putIndexedString("scenes_", itemIndex, editor, null);
        adapter.notifyDataSetChanged();
    }
}
