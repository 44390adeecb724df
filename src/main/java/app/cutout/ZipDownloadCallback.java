/*
 * Receives the events of downloading a layered background pack, using ImageDownloadCallback's
 * progress and error helpers. On success the zip is unpacked into a sibling folder named like the
 * zip without its extension, and the zip is deleted. The activity then loads that folder's back
 * and fore layers by file-name prefix for the tapped position. Only after that is the selection
 * marked, the list redrawn and the dialog closed.
 */
package app.cutout;

import android.app.Dialog;

import com.alriDex.BgTypeImageAdapter;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;

import common.utils.FileUtils;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;

/**
 * Download of a layered pack "<category>_<n>.zip" into dir: shows the progress in the dialog,
 * unpacks the zip into the folder "<category>_<n>" that selectItem looks for, deletes the zip and
 * applies the pack's "<category>_back_" and "<category>_fore_" files.
 */
public class ZipDownloadCallback extends FileDownloadCallback {
    private final BgTypeImageAdapter adapter;
    private final int category;
    private final int position;
    private final Dialog dialog;
    private final MarqueeTextView text;
    private final NumberProgressBar bar;

    public ZipDownloadCallback(BgTypeImageAdapter adapter, String dir, String fileName, int category, int position,
                               Dialog dialog, MarqueeTextView text, NumberProgressBar bar) {
        super(dir, fileName);
        this.adapter = adapter;
        this.category = category;
        this.position = position;
        this.dialog = dialog;
        this.text = text;
        this.bar = bar;
    }

    @Override
    public void onProgress(Progress progress) {
        ImageDownloadCallback.showProgress(adapter, text, bar, progress);
    }

    @Override
    public void onSuccess(DownloadResponse<File> response) {
        File zip = response.body;
        // This drops the last four characters, so the file name must end in .zip; for example
        // "sky_3.zip" becomes the folder "sky_3" next to it.
        String name = zip.getName().substring(0, zip.getName().length() - ".zip".length());
        File folder = new File(zip.getParentFile(), name);
        try {
            FileUtils.unzip(zip.getAbsolutePath(), folder.getAbsolutePath());
        } catch (IOException e) {
            // The half-unpacked folder is removed so a later check for the folder finds no partial
            // pack, and the return skips loading any layers.
            deleteTree(folder);
            zip.delete();
            ImageDownloadCallback.showError(adapter, dialog);
            return;
        }
        zip.delete();
        // The kind is everything before the last underscore, so the name must contain one. For
        // example "sky_3" gives the prefixes "sky_back_" and "sky_fore_".
        String kind = name.substring(0, name.lastIndexOf('_'));
        adapter.activity.loadCutoutLayers(position, folder.getAbsolutePath(), kind + "_back_", kind + "_fore_");
        adapter.setSelectedPosition(category, position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    public void onError(DownloadResponse<File> response) {
        ImageDownloadCallback.showError(adapter, dialog);
    }

    /**
     * Children are deleted first because File.delete removes only an empty folder. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
