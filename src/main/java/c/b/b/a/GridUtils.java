package c.b.b.a;

import common.utils.DensityUtils;

public class GridUtils {
    /** The width of one of columns cells once marginDp is taken from totalWidth. */
    public static int cellWidth(float marginDp, int totalWidth, int columns) {
        return (totalWidth - DensityUtils.dpToPx(marginDp)) / columns;
    }
}
