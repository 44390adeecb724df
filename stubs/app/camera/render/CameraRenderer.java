package app.camera.render;

/**
 * Stand-in for the camera preview renderer (the GL renderer that draws the camera frames with the
 * applied effect, and feeds them to the recorder). It draws nothing: it keeps the state the camera
 * screen reads and sets.
 */
public class CameraRenderer {
    /** The renderer can light the screen as a flash for the front camera. */
    public boolean flashAvailable = true;
    /** Frames go to the video recorder. */
    public boolean recording;

    public void stopRecording() {
        recording = false;
    }
}
