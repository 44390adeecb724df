package common.lut;

import android.graphics.Bitmap;

/** How a LUT filter writes its result. */
public class LutOptions {
    /** Pixel format of the new bitmap the result is written into. */
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
}
