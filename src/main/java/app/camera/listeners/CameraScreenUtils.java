package app.camera.listeners;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.analytics.MobclickAgent;

/** Bitmap help for the camera screen. */
public class CameraScreenUtils {

    /**
     * Returns a copy of the bitmap scaled by scale and box-blurred with the given radius (in the
     * scaled pixels), or null for no bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius, float scale) {
        if (source == null) {
            return null;
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        boxBlur(in, out, w, h, radius, 1, w);
        boxBlur(out, in, h, w, radius, w, 1);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(in, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Averages each pixel with its neighbours along one axis (step apart), line by line. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /** Reports an effect pick to analytics: event eventId with the effect's name. */
    public static void setEffectParam(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
