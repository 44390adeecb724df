package camera.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Per-screen window setup: with immersive screens the content is drawn under translucent system bars. */
public class DeviceUtils {

    public static void initActivity(Activity activity) {
        if (isImmersiveEnabled()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /** Translucent system bars exist from KitKat on. */
    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
