/*
 * Receives the outcome of one scenes zip download and keeps the row, the dialog's views and the
 * stored state in step with it. Progress moves the dialog's bar and, at completion, reports the
 * elapsed time. An error restores the download icon and hands null for the "scenes_" key to the
 * helper. Success unpacks the zip, stores "downloaded", deletes the archive and selects the scene.
 * The shared static OnlineEffectConfig.needsRefresh is set by errors and slow downloads and
 * cleared by success.
 */
package app.effect.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineScenesEffectAdapter;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.umeng.analytics.MobclickAgent;

import cool.ios.camera.R;

import java.io.File;

import app.camera.listeners.ScenesEffectListener;
import app.effect.config.OnlineEffectConfig;
import app.effect.download.ResourceInfo;
import app.effect.download.ResourceUnpacker;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;
import app.util.BroadcastHelper;

public class ScenesDownloadCallback extends FileDownloadCallback {
    private final CoolOnlineScenesEffectAdapter adapter;
    private final CoolOnlineScenesEffectAdapter.ViewHolder holder;
    private final int itemIndex;
    private final MarqueeTextView titleView;
    private final int position;
    private final NumberProgressBar progressBar;
    /**
     * Wall-clock milliseconds at download start, compared with System.currentTimeMillis in
     * onProgress.
     */
    private final long startTime;

    public ScenesDownloadCallback(CoolOnlineScenesEffectAdapter adapter, String dir, String filename,
                                  CoolOnlineScenesEffectAdapter.ViewHolder holder, int itemIndex,
                                  MarqueeTextView titleView, int position,
                                  NumberProgressBar progressBar, long startTime) {
        super(dir, filename);
        this.adapter = adapter;
        this.holder = holder;
        this.itemIndex = itemIndex;
        this.titleView = titleView;
        this.position = position;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(DownloadResponse<File> response) {
        // The base callback handles the error first; the rest only resets this row.
        super.onError(response);
        titleView.setText("The server is busy, please try later");
        // Cancels by position, while the stored state below is keyed by itemIndex.
        DownloadTaskManager.instance.cancelTask(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
        SharedPreferences.Editor editor = prefs.edit();
        BroadcastHelper.putIndexedString("scenes_", itemIndex, editor, null);
        File file = response.body;
        // The body is checked for null and existence before it is deleted.
        if (file != null && file.exists()) {
            file.delete();
        }
        OnlineEffectConfig.needsRefresh = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(DownloadResponse<File> response) {
        // A response not reported as successful is ignored, leaving the progress view running.
        if (response.isSuccessful()) {
            holder.progressView.setVisibility(View.GONE);
            holder.progressView.stop();
            // Extraction reads the zip from the body's path, so it must run before the archive is
            // deleted below.
            ResourceUnpacker.extractLocalZip(adapter.context, response.body.getAbsolutePath());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
            SharedPreferences.Editor editor = prefs.edit();
            // Stores "downloaded" through the helper; ScenesItemClickListener compares the state
            // read under "scenes_" plus the id against this value.
            BroadcastHelper.putIndexedString("scenes_", itemIndex, editor, "downloaded");
            File file = response.body;
            if (file != null && file.exists()) {
                file.delete();
            }
            OnlineEffectConfig.needsRefresh = false;
            // E.g. itemIndex 5 resolves to effectDir + "/scenes_5", the directory
            // ScenesItemClickListener requires before applying a downloaded scene.
            File resolvedFile = new File(adapter.effectDir + File.separator + "scenes_" + itemIndex);
            adapter.selectedPosition = itemIndex;
            // The key built from the prefix and index fills both name fields of the info.
            ResourceInfo info = new ResourceInfo(
                    BroadcastHelper.buildKey("scenes_", itemIndex),
                    3,
                    resolvedFile.getPath(),
                    BroadcastHelper.buildKey("scenes_", itemIndex),
                    "effect"
            );
            // Selection and redraw happen even without a listener; the cast needs the listener to
            // be a ScenesEffectListener.
            if (adapter.listener != null) {
                ((ScenesEffectListener) adapter.listener).onEffectSelected(info);
            }
            adapter.notifyDataSetChanged();
            adapter.dialog.dismiss();
        }
    }

    @Override
    public void onProgress(Progress progress) {
        // Converts the byte counts through mapProgress with bounds 1.0 and 100.0 and shows the
        // result on the bar.
        int percentage = BroadcastHelper.mapProgress(progress.currentSize * 1.0F, progress.totalSize, 1.0F, 100.0F);
        progressBar.setProgress(percentage);
        if (progress.currentSize == progress.totalSize) {
            titleView.setText(adapter.context.getResources().getString(R.string.downloaded));
            // Integer division truncates to whole seconds, e.g. 30999 ms gives 30 and is reported
            // as "30".
            long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
            if (elapsed <= 30L) {
                MobclickAgent.onEvent(adapter.context, "download_time_live_sticker_para", String.valueOf(elapsed));
            } else {
                // Longer downloads are all reported as "31" and also set needsRefresh.
                MobclickAgent.onEvent(adapter.context, "download_time_live_sticker_para", "31");
                OnlineEffectConfig.needsRefresh = true;
            }
        }
    }
}
