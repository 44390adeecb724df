package app.download;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import java.io.File;

import app.editimage.resource.font.DownloadCallback;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;

/**
 * Downloads a file into a folder and reports the start, the success or the failure to the callback
 * on the activity's UI thread.
 */
public class Downloader {

    /** Saves url as dirPath/fileName; the download is tagged with tag, so it can be cancelled by it. */
    public static void download(Context context, String url, String dirPath, String fileName, String tag,
                                final DownloadCallback callback, final Activity activity) {
        activity.runOnUiThread(callback::onStart);
        new GetRequest<File>(url).tag(tag).execute(new FileDownloadCallback(dirPath, fileName) {
            @Override
            public void onSuccess(DownloadResponse<File> response) {
                activity.runOnUiThread(callback::onSuccess);
            }

            @Override
            public void onError(DownloadResponse<File> response) {
                super.onError(response);
                activity.runOnUiThread(callback::onFailure);
            }
        });
    }
}
