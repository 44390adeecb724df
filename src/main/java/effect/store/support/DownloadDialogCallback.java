/*
 * Drives one resource download shown in a dialog. onProgress moves the bar, and onSuccess unpacks
 * the zip and closes the store. onError shows the error text, cancels the task by position and
 * deletes any partial file.
 */
package effect.store.support;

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
import com.example.effectlibrary.EffectStoreActivity;
import com.lzy.okgo.model.Progress;

import cool.ios.camera.R;

import java.io.File;

/**
 * Download of one effect resource zip shown in the store's dialog. On success the zip is unpacked
 * into resDirPath/resFolderName and the pick is delivered as a tap on a downloaded effect is.
 */
public class DownloadDialogCallback extends FileDownloadCallback {
    private final EffectStoreActivity activity;
    private final String resDirPath;
    private final String resFolderName;
    private final String thumbPath;
    private final Dialog dialog;
    private final MarqueeTextView msgView;
    private final int position;
    private final NumberProgressBar progressBar;

    public DownloadDialogCallback(EffectStoreActivity activity, String tempDir, String fileName, String resDirPath,
                                  String resFolderName, String thumbPath, Dialog dialog, MarqueeTextView msgView,
                                  int position, NumberProgressBar progressBar) {
        super(tempDir, fileName);
        this.activity = activity;
        this.resDirPath = resDirPath;
        this.resFolderName = resFolderName;
        this.thumbPath = thumbPath;
        this.dialog = dialog;
        this.msgView = msgView;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(Progress progress) {
        progressBar.setProgress(BroadcastHelper.mapProgress(progress.currentSize * 1.0F, progress.totalSize, 1.0F, 100.0F));
        // Equal sizes mean every byte has arrived, so the done text replaces the message.
        if (progress.currentSize == progress.totalSize) {
            msgView.setText(R.string.store_download_done);
        }
    }

    @Override
    public void onSuccess(DownloadResponse<File> response) {
        File zipFile = response.body;
        try {
            FileUtils.unzip(zipFile.getAbsolutePath(), resDirPath + File.separator + resFolderName);
            // Only the first entry listed in the unpacked folder is sent as the effect path. An
            // empty or missing folder makes files[0] fail, and the catch turns that into the error
            // text.
            File[] files = new File(resDirPath, resFolderName).listFiles();
            Intent intent = new Intent("click_effect_store_item");
            intent.putExtra("effect_store_thumb_path", thumbPath);
            intent.putExtra("effect_store_path", files[0].getAbsolutePath());
            // The dialog closes first, then the pick is broadcast to local receivers, then the
            // store finishes with no transition.
            dialog.dismiss();
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            msgView.setText(R.string.store_download_error);
        } finally {
            // The zip is deleted whether unpacking worked or not; only the unpacked folder is
            // kept.
            zipFile.delete();
        }
    }

    @Override
    public void onError(DownloadResponse<File> response) {
        super.onError(response);
        msgView.setText(R.string.store_download_error);
        // Cancels with the same position key the dialog's close button uses.
        DownloadTaskManager.instance.cancelTask(position);
        File file = response.body;
        // response.body can be null on error, so it is checked before deleting.
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
