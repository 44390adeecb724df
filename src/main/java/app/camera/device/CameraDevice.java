package app.camera.device;

import android.hardware.Camera;

import java.util.List;

/** The open camera: wraps android.hardware.Camera and keeps which one is open. */
public class CameraDevice {
    public Camera camera;
    public boolean isOpened;
    public boolean isFrontCamera;

    /** Opens the front or back camera (the first one when none faces that way). */
    public synchronized void open(boolean front) {
        release();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        isFrontCamera = front;
        isOpened = true;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        isOpened = false;
    }

    /** The exposure range of the open camera, or null when none is open. */
    public CameraParams getParams() {
        if (!isOpened) {
            return null;
        }
        CameraParams params = new CameraParams();
        params.exposureIndex = camera.getParameters().getMinExposureCompensation();
        return params;
    }

    public void setExposureCompensation(int value) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setExposureCompensation(value);
        camera.setParameters(parameters);
    }

    public boolean isZoomSupported() {
        return isOpened && camera.getParameters().isZoomSupported();
    }

    public void setZoom(int zoom) {
        if (isZoomSupported()) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    public void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Whether a preview size of the ratio ("1x1", "4x3", ...) exists. */
    public boolean supportsRatio(String ratio) {
        if (!isOpened) {
            return false;
        }
        String[] parts = ratio.split("x");
        int w = Integer.parseInt(parts[0]);
        int h = Integer.parseInt(parts[1]);
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            if (size.width * h == size.height * w) {
                return true;
            }
        }
        return false;
    }

    /** Restarts the preview, e.g. after the preview size or mode changed. */
    public synchronized void restartPreview() {
        if (isOpened) {
            camera.stopPreview();
            camera.startPreview();
        }
    }

    /** The exposure values the exposure bar counts from. */
    public static class CameraParams {
        /** The lowest exposure compensation index: the bar's value 0. */
        public int exposureIndex;
    }
}
