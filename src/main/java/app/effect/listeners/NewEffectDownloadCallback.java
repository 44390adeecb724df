/*
 * Receives the outcome of one new-effect zip download and keeps the list row, the dialog's views
 * and the stored state in step with it. Progress moves the dialog's bar and, at completion,
 * reports the elapsed time. An error restores the download icon and clears the key's state.
 * Success unpacks the zip, marks the key "downloaded", deletes the archive and selects the effect.
 * The shared static OnlineEffectConfig.needsRefresh is set by errors and slow downloads and
 * cleared by success.
 */
package app.effect.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.umeng.analytics.MobclickAgent;

import cool.ios.camera.R;

import java.io.File;

import app.camera.listeners.NewEffectDownloadListener;
import app.effect.config.OnlineEffectConfig;
import app.effect.download.ResourceInfo;
import app.effect.download.ResourceUnpacker;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;
import app.util.BroadcastHelper;

public class NewEffectDownloadCallback extends FileDownloadCallback {
    private final CoolOnlineNewEffectAdapter adapter;
    private final CoolOnlineNewEffectAdapter.ViewHolder holder;
    private final String prefKey;
    private final int position;
    private final MarqueeTextView messageView;
    private final NumberProgressBar progressBar;
    /**
     * Wall-clock milliseconds at download start, compared with System.currentTimeMillis in
     * onProgress.
     */
    private final long startTime;

    public NewEffectDownloadCallback(CoolOnlineNewEffectAdapter adapter, String dir, String filename,
                                     CoolOnlineNewEffectAdapter.ViewHolder holder, String prefKey,
                                     int position, MarqueeTextView messageView,
                                     NumberProgressBar progressBar, long startTime) {
        super(dir, filename);
        this.adapter = adapter;
        this.holder = holder;
        this.prefKey = prefKey;
        this.position = position;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(DownloadResponse<File> response) {
        // The base callback handles the error first; everything after only resets this row.
        super.onError(response);
        messageView.setText("The server is busy, please try later");
        DownloadTaskManager.instance.cancelTask(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(prefKey, null).apply();
        File file = response.body;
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
            holder.downloadIcon.setVisibility(View.GONE);
            // Extraction reads the zip from the body's path, so it has to run before the archive
            // is deleted below.
            ResourceUnpacker.extractLocalZip(adapter.context, response.body.getAbsolutePath());
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(prefKey, "downloaded").apply();
            File file = response.body;
            if (file != null && file.exists()) {
                file.delete();
            }
            OnlineEffectConfig.needsRefresh = false;
            // Resolves to effectDir plus the key, e.g. key "heart" gives effectDir + "/heart", the
            // directory NewEffectItemClickListener checks before applying a downloaded effect.
            File resolvedFile = new File(adapter.effectDir + File.separator + prefKey);
            adapter.selectedPosition = position;
            ResourceInfo info = new ResourceInfo(prefKey, 3, resolvedFile.getPath(), prefKey, "effect");
            // Selection and redraw happen even without a listener; the cast needs the adapter's
            // listener to be a NewEffectDownloadListener or it throws ClassCastException.
            if (adapter.listener != null) {
                ((NewEffectDownloadListener) adapter.listener).onEffectSelected(info);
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
            messageView.setText(adapter.context.getResources().getString(R.string.downloaded));
            // Integer division truncates to whole seconds, e.g. 30999 ms gives 30, which is still
            // reported as "30".
            long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
            if (elapsed <= 30L) {
                MobclickAgent.onEvent(adapter.context, "download_time_live_sticker_para", String.valueOf(elapsed));
            } else {
                // Any longer download is reported as the single value "31" and also sets
                // needsRefresh.
                MobclickAgent.onEvent(adapter.context, "download_time_live_sticker_para", "31");
                OnlineEffectConfig.needsRefresh = true;
            }
        }
    }
}
