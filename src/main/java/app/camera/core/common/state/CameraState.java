package app.camera.core.common.state;

/** Camera screen state shared by its listeners. */
public class CameraState {
    /** Mode switches are taken only while this is true. */
    public static boolean enabled = true;
    /** A mode switch is waiting for its delayed step. */
    public static boolean pending;
    /** The waiting mode switch was called off. */
    public static boolean cancelled;
    /** The selected camera mode, 0 to 5. */
    public static int mode;
}
