package app.camera.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Tells a second tap on the same view within a short time from a real click. */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /** True when the view was clicked less than half a second ago; records this click otherwise. */
    public static synchronized boolean isFastDoubleClick(View view) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.get(view);
        if (last != null && now - last < MIN_INTERVAL) {
            return true;
        }
        lastClickTimes.put(view, now);
        return false;
    }
}
