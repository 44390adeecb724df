package app.editimage.resource.font;

/**
 * What a font download reports, each on the UI thread: its start, then its success or its failure.
 */
public interface DownloadCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
