// Stand-in for OkGo's response model (OkGo is not served by a registry): the downloaded body or the failure.
package app.net.model;

public class DownloadResponse<T> {
    public T body;
    private final Throwable exception;

    public DownloadResponse(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
