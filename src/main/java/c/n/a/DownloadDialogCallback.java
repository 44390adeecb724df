/*
 * Drives the store dialog's progress bar and text while one zip downloads under resName in the
 * temp folder. On success it unpacks into resSavePath/thumbName and broadcasts click_bg_store_item
 * locally with the thumbnail URL and the first unpacked file as the background path. It then
 * closes the dialog and the store with no animation. A failed unpack or download shows the error
 * text and removes the downloaded file.
 */
package c.n.a;

import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;
import app.util.BroadcastHelper;

import common.utils.FileUtils;

import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.example.blendexposure.BackgroundStoreActivity;
import com.lzy.okgo.model.Progress;

import cool.ios.camera.R;

import java.io.File;

/**
 * Download of one background resource zip shown in the store's dialog. On success the zip is
 * unpacked into resSavePath/thumbName and the pick is delivered as a tap on a downloaded background is.
 */
public class DownloadDialogCallback extends FileDownloadCallback {
    private final BackgroundStoreActivity activity;
    private final String resSavePath;
    private final String thumbName;
    private final String thumbUrl;
    private final Dialog dialog;
    private final MarqueeTextView content;
    private final int position;
    private final NumberProgressBar progressBar;

    public DownloadDialogCallback(BackgroundStoreActivity activity, String tempDir, String resName, String resSavePath,
                                  String thumbName, String thumbUrl, Dialog dialog, MarqueeTextView content,
                                  int position, NumberProgressBar progressBar) {
        super(tempDir, resName);
        this.activity = activity;
        this.resSavePath = resSavePath;
        this.thumbName = thumbName;
        this.thumbUrl = thumbUrl;
        this.dialog = dialog;
        this.content = content;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(Progress progress) {
        // mapProgress gives (int)(current / total * 100), so 512 of 2048 bytes shows 25. The done
        // text appears only when the two sizes are equal.
        progressBar.setProgress(BroadcastHelper.mapProgress(progress.currentSize * 1.0F, progress.totalSize, 1.0F, 100.0F));
        if (progress.currentSize == progress.totalSize) {
            content.setText(R.string.store_download_done);
        }
    }

    @Override
    public void onSuccess(DownloadResponse<File> response) {
        File zipFile = response.body;
        try {
            // The zip is deleted in finally, whether or not unpacking worked. Any exception, such
            // as an empty or unlistable folder making the resFiles[0] lookup throw, shows the
            // error text and leaves the dialog open.
            FileUtils.unzip(zipFile.getAbsolutePath(), resSavePath + File.separator + thumbName);
            File[] resFiles = new File(resSavePath, thumbName).listFiles();
            Intent intent = new Intent("click_bg_store_item");
            intent.putExtra("bg_store_thumb_path", thumbUrl);
            intent.putExtra("bg_store_back_path", resFiles[0].getAbsolutePath());
            dialog.dismiss();
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            content.setText(R.string.store_download_error);
        } finally {
            zipFile.delete();
        }
    }

    @Override
    public void onError(DownloadResponse<File> response) {
        super.onError(response);
        content.setText(R.string.store_download_error);
        // The task tagged with position is cancelled, and any file the download left behind is
        // deleted.
        DownloadTaskManager.instance.cancelTask(position);
        File file = response.body;
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
