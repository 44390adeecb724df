package app.camera.listeners;

import android.view.View;

/** Redraws the camera preview after an overlay over it changed. */
public class PreviewController {
    private final View preview;

    public PreviewController(View preview) {
        this.preview = preview;
    }

    public void refresh() {
        preview.requestLayout();
        preview.invalidate();
    }
}
