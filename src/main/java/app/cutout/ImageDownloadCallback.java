/*
 * Receives the progress, success and error events of downloading one background image. Progress
 * updates the dialog's bar and text with a whole percent. Success records the saved path in
 * AlriDexActivity.currentCutoutPath, decodes the file into a bitmap and hands it to the activity
 * for the tapped position. It then marks that position selected in its category, redraws the list
 * and closes the dialog. Error closes the dialog and shows a toast. ZipDownloadCallback also calls
 * the two static helpers.
 */
package app.cutout;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alriDex.AlriDexActivity;
import com.alriDex.BgTypeImageAdapter;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import cool.ios.camera.R;

import java.io.File;

import app.codec.ImageBytesDecoder;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import common.utils.FileUtils;

/**
 * Download of a single-image background into dir/fileName: shows the progress in the dialog and
 * applies the image behind the subject once it is saved.
 */
public class ImageDownloadCallback extends FileDownloadCallback {
    private final BgTypeImageAdapter adapter;
    private final int position;
    private final int category;
    private final Dialog dialog;
    private final MarqueeTextView text;
    private final NumberProgressBar bar;

    public ImageDownloadCallback(BgTypeImageAdapter adapter, String dir, String fileName, int position, int category,
                                 Dialog dialog, MarqueeTextView text, NumberProgressBar bar) {
        super(dir, fileName);
        this.adapter = adapter;
        this.position = position;
        this.category = category;
        this.dialog = dialog;
        this.text = text;
        this.bar = bar;
    }

    @Override
    public void onProgress(Progress progress) {
        showProgress(adapter, text, bar, progress);
    }

    @Override
    public void onSuccess(DownloadResponse<File> response) {
        File file = response.body;
        AlriDexActivity.currentCutoutPath = file.getAbsolutePath();
        // ImageBytesDecoder.decode returns the stored bytes unchanged, so BitmapFactory decodes
        // the downloaded file's bytes directly.
        byte[] bytes = ImageBytesDecoder.decode(FileUtils.readFileToBytes(file));
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        adapter.activity.setCutoutBitmap(position, bitmap);
        // The selection is marked after the bitmap is applied, and notifyDataSetChanged then
        // redraws the list with the new highlight.
        adapter.setSelectedPosition(category, position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    public void onError(DownloadResponse<File> response) {
        showError(adapter, dialog);
    }

    static void showProgress(BgTypeImageAdapter adapter, MarqueeTextView text, NumberProgressBar bar,
                             Progress progress) {
        // The percent stays 0 while the total size is 0 or unknown, which also avoids dividing by
        // zero. Multiplying before dividing keeps the whole percent, e.g. 512 of 2048 bytes gives
        // 25.
        int percent = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
        bar.setProgress(percent);
        text.setText(adapter.activity.getString(R.string.cutout_downloading, percent));
    }

    /**
     * This is the shared failure path: the dialog is closed and a short failure toast is shown on
     * the adapter's activity.
     */
    static void showError(BgTypeImageAdapter adapter, Dialog dialog) {
        dialog.dismiss();
        Toast.makeText(adapter.activity, R.string.cutout_download_failed, Toast.LENGTH_SHORT).show();
    }
}
