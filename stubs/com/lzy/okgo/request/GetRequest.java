// Stand-in for OkGo's GET request (OkGo is not served by a registry). It downloads the URL's bytes with
// HttpURLConnection on a worker thread into the callback's dir/fileName and reports progress, success and
// failure on the main looper; DownloadTaskManager cancels it by tag. The system property "download.host"
// (e.g. http://127.0.0.1:8123) replaces the scheme and host of the URL; unset, the URL is used as given.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;

public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final FileDownloadCallback callback) {
        final AtomicBoolean cancelled = DownloadTaskManager.instance.register(tag);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(callback.destDir, callback.destFileName);
                Throwable failure = null;
                try {
                    download(file, callback, cancelled, mainHandler);
                } catch (IOException | RuntimeException e) {
                    failure = e;
                    file.delete();
                }
                DownloadTaskManager.instance.unregister(cancelled);
                if (cancelled.get()) {
                    file.delete();
                    return;
                }
                final DownloadResponse<File> response = new DownloadResponse<>(failure == null ? file : null, failure);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled.get()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        }, "download " + tag).start();
    }

    private void download(File file, final FileDownloadCallback callback, AtomicBoolean cancelled,
                          Handler mainHandler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            final long total = connection.getContentLengthLong();
            long current = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while (!cancelled.get() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    int percent = total > 0 ? (int) (current * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final Progress progress = new Progress(current, total);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Real OkGo reads no such property and requests the URL as given. In this stub, a set
     * download.host loses one trailing slash and then gets the URL's path and query (URL.getFile)
     * appended, so the URL's port and fragment are dropped; a malformed URL throws
     * MalformedURLException, an IOException.
     */
    static String resolveUrl(String url) throws IOException {
        String host = System.getProperty("download.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        URL given = new URL(url);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + given.getFile();
    }
}
