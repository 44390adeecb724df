/*
 * Checks that BitmapLutFilter, given a LUT bitmap laid out as tiles of a colour cube, maps each
 * photo pixel to the colour the LUT stores at its position.
 */
package common.lut;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.base.common.easylut.CoordinateToColor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLutFilterTest {

    /** A 4-cube in an 8x8 square LUT that swaps red and blue; colours between its points are blended. */
    @Test
    public void looksColoursUpOnTheirAxes() {
        Bitmap lut = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Red and green step by 85 across a tile, and the tile index gives blue; x=6, y=1
                // yields red 170, green 85, blue 85, stored swapped as rgb(85, 85, 170).
                int red = x % 4 * 85, green = y % 4 * 85, blue = (y / 4 * 2 + x / 4) * 85;
                lut.setPixel(x, y, Color.rgb(blue, green, red));
            }
        }
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.rgb(0, 85, 170));
        photo.setPixel(1, 0, Color.rgb(100, 200, 30));

        Bitmap result = new BitmapLutFilter(lut, new LutOptions(), CoordinateToColor.Type.RGB_TO_XYZ, null).apply(photo);

        assertEquals(Color.rgb(170, 85, 0), result.getPixel(0, 0));
        assertEquals(Color.rgb(30, 200, 100), result.getPixel(1, 0));
    }
}
