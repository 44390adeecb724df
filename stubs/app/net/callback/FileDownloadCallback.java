// Stand-in for OkGo's FileCallback (OkGo is not served by a registry): receives a download saved as dir/fileName.
// GetRequest calls these methods on the main looper.
package app.net.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;

import java.io.File;

import app.net.model.DownloadResponse;

public abstract class FileDownloadCallback {
    public final String destDir;
    public final String destFileName;

    public FileDownloadCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    public void onError(DownloadResponse<File> response) {
        Log.w("FileDownloadCallback", "download of " + destFileName + " failed");
    }

    public abstract void onSuccess(DownloadResponse<File> response);

    public void onProgress(Progress progress) {
    }
}
