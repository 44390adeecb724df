package app.camera.listeners;

import android.content.Context;
import android.graphics.RectF;

import app.collage.puzzle.PuzzleLine;

import com.collage.photolib.puzzle.PuzzleLayout;

/**
 * Size and layout helpers of the collage screen.
 */
public class CollageLayoutUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Template 0 puts the photos side by side, template 1 one above the other, template 2 the first
     * photo on the left half and the others stacked on the right half.
     */
    public static PuzzleLayout createPuzzleLayout(int pieceCount, int index) {
        PuzzleLayout layout = new PuzzleLayout();
        if (index == 2) {
            layout.cells.add(new RectF(0, 0, 0.5f, 1));
            layout.lines.add(new PuzzleLine(0.5f, 0, 0.5f, 1));
            for (int i = 1; i < pieceCount; i++) {
                float top = (i - 1f) / (pieceCount - 1);
                layout.cells.add(new RectF(0.5f, top, 1, (float) i / (pieceCount - 1)));
                if (i > 1) {
                    layout.lines.add(new PuzzleLine(0.5f, top, 1, top));
                }
            }
            return layout;
        }
        boolean rows = index == 1;
        for (int i = 0; i < pieceCount; i++) {
            float from = (float) i / pieceCount;
            float to = (float) (i + 1) / pieceCount;
            layout.cells.add(rows ? new RectF(0, from, 1, to) : new RectF(from, 0, to, 1));
            if (i > 0) {
                layout.lines.add(rows ? new PuzzleLine(0, from, 1, from) : new PuzzleLine(from, 0, from, 1));
            }
        }
        return layout;
    }
}
