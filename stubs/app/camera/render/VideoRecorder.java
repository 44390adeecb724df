package app.camera.render;

/**
 * Stand-in for the video recorder (the encoder that writes the rendered frames to a file). It
 * writes nothing: it keeps the size setting and whether it runs.
 */
public class VideoRecorder {
    /** The chosen size: "video_size_1_1", "video_size_hd" or "video_size_vga". */
    public String videoSize;
    public boolean started;

    public void stop() {
        started = false;
    }
}
