package app.camera.device;

/** Drives the open camera device: preview restarts and zoom. */
public class CameraController {
    public final CameraDevice device;
    public int zoom;

    public CameraController(CameraDevice device) {
        this.device = device;
    }

    public void refresh() {
        device.restartPreview();
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        device.setZoom(zoom);
    }

    public void reset() {
        setZoom(0);
    }
}
