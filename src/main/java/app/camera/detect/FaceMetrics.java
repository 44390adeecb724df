/*
 * Computes simple face-state checks from the landmark points of the first face, landmarks[0]:
 * distances between indexed points give ratios that are compared with fixed thresholds, and
 * detectSharpChange keeps lastRatio between calls so each frame is compared with the one before.
 */
package app.camera.detect;

import android.graphics.PointF;

public class FaceMetrics {
    public int frameCount = 0;
    public PointF[][] landmarks = null;
    public double lastRatio = 0d;
    public boolean changed = false;

    public double distance(int i1, int i2) {
        return Math.sqrt(Math.pow(landmarks[0][i1].x - landmarks[0][i2].x, 2.0d) + Math.pow(landmarks[0][i1].y - landmarks[0][i2].y, 2.0d));
    }

    public boolean detectSharpChange() {
        changed = false;
        if (frameCount > 0) {
            PointF[] lm = landmarks[0];
            double dx = 0.5d * (lm[39].x + lm[36].x) - lm[43].x;
            double dy = 0.5d * (lm[39].y + lm[36].y) - lm[43].y;
            double topLen = Math.sqrt(Math.pow(dx, 2.0d) + Math.pow(dy, 2.0d));
            double bottomLen = Math.sqrt(Math.pow(lm[46].x - lm[43].x, 2.0d) + Math.pow(lm[46].y - lm[43].y, 2.0d));
            double ratio = topLen / bottomLen;
            // Only a rise counts: with lastRatio 1.0 a ratio of 1.2 gives 0.2 > 0.15 and sets
            // changed, while 0.8 does not; lastRatio 0 skips the first frame.
            if (lastRatio != 0d && (ratio - lastRatio) / lastRatio > 0.15d) {
                changed = true;
            }
            lastRatio = ratio;
        }
        return changed;
    }

    public boolean isMouthOpen() {
        if (landmarks[0] == null) return false;
        double h = distance(93, 87);
        double w = distance(90, 84);
        return h > w * 0.6d;
    }

    public boolean isEyeHalfOpen() {
        if (landmarks[0] == null) return false;
        double h = distance(73, 72);
        double w = distance(55, 52);
        double ratio = (float) h / (float) w;
        return ratio > 0.3d && ratio < 0.5d;
    }
}
