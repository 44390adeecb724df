package app.camera.render;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the GL effect filter of the camera preview (the renderer that would draw an
 * unpacked effect over the frames). It draws nothing: it takes the effect folder, lists the files
 * the filter would load, and keeps which effect is on and whether it is a scene.
 */
public class EffectRenderer {
    public String effectName;
    /** The files of the effect folder, by name; null when no effect is on. */
    public String[] effectFiles;
    /** A scene replaces the background rather than drawing over the frame. */
    public boolean scenesMode;

    public void setEffect(String name, String folder) {
        String[] files = folder == null ? null : new File(folder).list();
        if (files != null) {
            Arrays.sort(files);
        }
        effectName = name;
        effectFiles = files;
    }

    public void clearEffect() {
        effectName = null;
        effectFiles = null;
    }
}
