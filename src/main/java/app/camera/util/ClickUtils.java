package app.camera.util;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

/** Tells a second tap on the same view within a short time from a real click. */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    /** True when the view (by id) was clicked less than half a second ago; records this click otherwise. */
    public static boolean isFastDoubleClick(View view) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.get(view.getId());
        if (last != null && now - last < MIN_INTERVAL) {
            return true;
        }
        lastClickTimes.put(view.getId(), now);
        return false;
    }
}
