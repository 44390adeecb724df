package app.collage.puzzle;

import android.graphics.PointF;

/**
 * A divider between two cells of a puzzle layout. The ends are fractions of the layout's width and
 * height; start and end are the same ends in pixels, set by PuzzleView.updateLine.
 */
public class PuzzleLine {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final PointF start = new PointF();
    public final PointF end = new PointF();

    public PuzzleLine(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
