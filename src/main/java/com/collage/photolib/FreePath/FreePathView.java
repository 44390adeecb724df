/*
 * Draws a collage whose pieces are arbitrary paths. applyLayout scales the model's unit-square
 * shapes to the view size. onDraw fills each shape with the photo at the same index, then strokes
 * its outline with a white margin. A new model takes effect only after applyLayout runs, which
 * happens on its own when the size changes. setPhotos, setBorderMargin and setCircleRadius redraw
 * at once.
 */
package com.collage.photolib.FreePath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.collage.photolib.FreePath.model.CollageLayoutModel;
import com.collage.photolib.puzzle.PuzzleView;

/**
 * The free-path collage: each photo fills one shape of the layout model, with the border margin
 * cut along the shapes' outlines and their corners rounded by the circle radius.
 */
public class FreePathView extends View {
    private CollageLayoutModel collageLayoutModel;
    private final List<Path> shapes = new ArrayList<>();
    private List<Bitmap> photos = new ArrayList<>();
    private int borderMargin;
    private int circleRadius;
    private final Paint marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginPaint.setColor(Color.WHITE);
        marginPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCollageLayoutModel(CollageLayoutModel collageLayoutModel) {
        this.collageLayoutModel = collageLayoutModel;
    }

    /** Scales the model's shapes to the view's size. */
    public void applyLayout() {
        // Cleared first, so a null model leaves no shapes and nothing is drawn.
        shapes.clear();
        if (collageLayoutModel == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The model's shapes lie in a 1 x 1 square, so scaling by width and height maps x 0.5 in a
        // 600-wide view to 300.
        matrix.setScale(getWidth(), getHeight());
        for (Path shape : collageLayoutModel.shapes) {
            Path path = new Path();
            shape.transform(matrix, path);
            shapes.add(path);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        applyLayout();
    }

    public void setPhotos(List<Bitmap> photos) {
        this.photos = photos;
        invalidate();
    }

    public void setBorderMargin(int borderMargin) {
        this.borderMargin = borderMargin;
        invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One effect serves both the fill and the outline, so both round the same corners; a
        // radius of 0 keeps the corners sharp.
        CornerPathEffect corners = circleRadius > 0 ? new CornerPathEffect(circleRadius) : null;
        marginPaint.setPathEffect(corners);
        // The stroke is centred on the outline, so a width of twice the margin reaches
        // borderMargin pixels into each shape.
        marginPaint.setStrokeWidth(borderMargin * 2);
        for (int i = 0; i < shapes.size(); i++) {
            RectF bounds = new RectF();
            shapes.get(i).computeBounds(bounds, true);
            // A shape beyond the end of the photo list gets a null photo, with the paint fitted to
            // that shape's bounds.
            Paint paint = PuzzleView.photoPaint(i < photos.size() ? photos.get(i) : null, bounds);
            paint.setPathEffect(corners);
            canvas.drawPath(shapes.get(i), paint);
            if (borderMargin > 0) {
                canvas.drawPath(shapes.get(i), marginPaint);
            }
        }
    }
}
