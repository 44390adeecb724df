package common.lut;

import android.graphics.Bitmap;

/** A colour lookup filter. */
public interface LutFilter {
    /** Returns a new bitmap holding the source's pixels mapped through the lookup table. */
    Bitmap apply(Bitmap source);
}
