package app.camera.device;

/** The camera as the mode switch sees it: its controller, the overlay mode and ratio support. */
public class CameraHelper {
    public final CameraController cameraController;
    /** The overlay drawn over the preview; 0 is none. */
    public int mode;

    public CameraHelper(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean supportsRatio(String ratio) {
        return cameraController.device.supportsRatio(ratio);
    }

    public void setZoom(int zoom) {
        cameraController.setZoom(zoom);
    }
}
