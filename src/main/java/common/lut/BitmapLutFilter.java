package common.lut;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.base.common.easylut.CoordinateToColor;

/**
 * A colour lookup read from a LUT image: a cube of size x size x size colours laid out as square
 * tiles (size x size each), one tile per blue step, left to right and then top to bottom; inside a
 * tile red grows along x and green along y (CoordinateToColor.Type.RGB_TO_XYZ). A 64x64 image holds
 * a 16-cube, a 512x512 image a 64-cube. Colours between cube points are blended trilinearly. The
 * table is copied at construction, so the LUT bitmap may be recycled afterwards.
 */
public class BitmapLutFilter implements LutFilter {
    private final LutOptions options;
    private final int[] cube;
    private final int size;

    /** cubeSize: the cube's side, or null to take it from the image (cube root of its pixel count). */
    public BitmapLutFilter(Bitmap lut, LutOptions options, CoordinateToColor.Type axes, Integer cubeSize) {
        this.options = options;
        int width = lut.getWidth();
        size = cubeSize != null ? cubeSize : (int) Math.round(Math.cbrt((double) width * lut.getHeight()));
        int tilesPerRow = width / size;
        int[] pixels = new int[width * lut.getHeight()];
        lut.getPixels(pixels, 0, width, 0, 0, width, lut.getHeight());
        cube = new int[size * size * size];
        for (int blue = 0; blue < size; blue++) {
            int left = blue % tilesPerRow * size;
            int top = blue / tilesPerRow * size;
            for (int green = 0; green < size; green++) {
                for (int red = 0; red < size; red++) {
                    cube[(blue * size + green) * size + red] = pixels[(top + green) * width + left + red];
                }
            }
        }
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = lookUp(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, options.config);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private int lookUp(int color) {
        float scale = (size - 1) / 255f;
        float red = Color.red(color) * scale;
        float green = Color.green(color) * scale;
        float blue = Color.blue(color) * scale;
        int r0 = (int) red, g0 = (int) green, b0 = (int) blue;
        int r1 = Math.min(r0 + 1, size - 1), g1 = Math.min(g0 + 1, size - 1), b1 = Math.min(b0 + 1, size - 1);
        float fr = red - r0, fg = green - g0, fb = blue - b0;
        int result = Color.alpha(color) << 24;
        for (int shift = 16; shift >= 0; shift -= 8) {
            float low = mix(mix(channel(r0, g0, b0, shift), channel(r1, g0, b0, shift), fr),
                    mix(channel(r0, g1, b0, shift), channel(r1, g1, b0, shift), fr), fg);
            float high = mix(mix(channel(r0, g0, b1, shift), channel(r1, g0, b1, shift), fr),
                    mix(channel(r0, g1, b1, shift), channel(r1, g1, b1, shift), fr), fg);
            result |= Math.round(mix(low, high, fb)) << shift;
        }
        return result;
    }

    private int channel(int red, int green, int blue, int shift) {
        return cube[(blue * size + green) * size + red] >> shift & 0xFF;
    }

    private static float mix(float from, float to, float amount) {
        return from + (to - from) * amount;
    }
}
