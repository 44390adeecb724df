/*
 * Handles the cancel button of a glasses download dialog. It closes the dialog, cancels the
 * running download task for the row and shows the download icon again while hiding progress and
 * badge. It then resets the row's stored state and redraws the list.
 */
package app.effect.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineGlassesEffectAdapter;

import app.net.task.DownloadTaskManager;
import app.util.BroadcastHelper;

public class GlassesCancelClickListener implements View.OnClickListener {
    private final CoolOnlineGlassesEffectAdapter adapter;
    private final int position;
    private final CoolOnlineGlassesEffectAdapter.ViewHolder holder;
    private final int itemId;

    public GlassesCancelClickListener(CoolOnlineGlassesEffectAdapter adapter, int position, CoolOnlineGlassesEffectAdapter.ViewHolder holder, int itemId) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        // The task is found by the adapter position given at construction, so the listener must be
        // created for the row whose download it stops.
        DownloadTaskManager.instance.cancelTask(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        // Passes the "glasses_" prefix, the item id, a freshly created editor and null to the
        // helper.
        BroadcastHelper.putIndexedString("glasses_", itemId, editor, null);
        adapter.notifyDataSetChanged();
    }
}
