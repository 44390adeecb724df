package camera.common.config;

/** Screen settings of the app. */
public class ScreenConfig {
    public static boolean enabled;
}
