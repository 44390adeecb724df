/*
 * Buckets the angle reported by an OrientationEventListener into four orientation codes held in
 * the outer orientation field, which getOrientation reads and resets to 1 while enabled is false;
 * the raw angle is also passed to any registered callback.
 */
package app.camera.detect;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationTracker {
    public boolean enabled;
    public boolean initialized;
    public OrientationSensor sensor;
    public OrientationCallback listener;
    public int orientation = 1;

    public OrientationTracker(Context context, boolean startImmediately) {
        this.enabled = startImmediately;
        this.sensor = new OrientationSensor(context);
        this.initialized = false;
    }

    public int getOrientation() {
        if (!enabled) {
            orientation = 1;
        }
        return orientation;
    }

    public class OrientationSensor extends OrientationEventListener {
        public OrientationSensor(Context ctx) {
            super(ctx);
        }

        @Override
        public void onOrientationChanged(int angle) {
            // Ties at 45, 135 and 225 go to the first matching branch, so 45 gives 1 and 225 gives
            // 3; 226 to 314 and the unknown angle -1 give 0.
            if (angle >= 0 && angle <= 45 || 315 <= angle && angle < 360) {
                orientation = 1;
            } else if (45 <= angle && angle <= 135) {
                orientation = 2;
            } else if (135 <= angle && angle <= 225) {
                orientation = 3;
            } else {
                orientation = 0;
            }
            if (listener != null) {
                listener.onOrientation(angle);
            }
        }
    }

    public interface OrientationCallback {
        void onOrientation(int value);
    }
}
