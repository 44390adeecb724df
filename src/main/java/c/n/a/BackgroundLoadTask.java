package c.n.a;

import android.view.View;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;

import com.example.blendexposure.BackgroundStoreActivity;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

/** Fetches the background store's config from configUrl into configPath, then has the store parse it. */
public class BackgroundLoadTask implements Runnable {
    private final BackgroundStoreActivity activity;

    public BackgroundLoadTask(BackgroundStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File configFile = new File(activity.configPath);
        new GetRequest<File>(activity.configUrl).execute(new FileDownloadCallback(configFile.getParent(), configFile.getName()) {
            @Override
            public void onSuccess(DownloadResponse<File> response) {
                BackgroundStoreActivity.loadConfig(activity);
            }

            // A config that cannot be fetched stops the spinner, as a failed thumbnail download does.
            @Override
            public void onError(DownloadResponse<File> response) {
                super.onError(response);
                activity.loadingView.stop();
                activity.loadingView.setVisibility(View.GONE);
            }
        });
    }
}
