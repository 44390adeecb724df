package c.b.b.a;

import common.utils.DensityUtils;

public class StringUtils {
    /** The width of one of columns cells once marginDp is taken from totalWidth. */
    public static int computeSize(float marginDp, int totalWidth, int columns) {
        return (totalWidth - DensityUtils.dpToPx(marginDp)) / columns;
    }
}
