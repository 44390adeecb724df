package com.collage.photolib.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.collage.puzzle.PuzzleLine;

/**
 * The grid collage: each photo fills one cell of the puzzle layout, with rounded corners; the
 * dividers and the outer frame are drawn as borders of the border size, casting the shadow blur.
 */
public class PuzzleView extends View {
    public List<PuzzleLine> lines = new ArrayList<>();
    private PuzzleLayout puzzleLayout = new PuzzleLayout();
    private List<Bitmap> photos = new ArrayList<>();
    private int borderSize;
    private int circularSize;
    private int shadowBlurRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A paint that fills a shape with the photo, scaled to cover the bounds and centred on them; a
     * missing photo gives a grey fill.
     */
    public static Paint photoPaint(Bitmap photo, RectF bounds) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (photo == null) {
            paint.setColor(Color.LTGRAY);
            return paint;
        }
        float scale = Math.max(bounds.width() / photo.getWidth(), bounds.height() / photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - photo.getWidth() * scale / 2, bounds.centerY() - photo.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        return paint;
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        lines = puzzleLayout.lines;
        invalidate();
    }

    public void setPhotos(List<Bitmap> photos) {
        this.photos = photos;
        invalidate();
    }

    /** Places the divider at its pixel position in the view's current size. */
    public void updateLine(PuzzleLine line) {
        line.start.set(line.startX * getWidth(), line.startY * getHeight());
        line.end.set(line.endX * getWidth(), line.endY * getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (PuzzleLine line : lines) {
            updateLine(line);
        }
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public void setCircularSize(int circularSize) {
        this.circularSize = circularSize;
    }

    public void setShadowBlurRadius(int shadowBlurRadius) {
        this.shadowBlurRadius = shadowBlurRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < puzzleLayout.cells.size(); i++) {
            RectF cell = puzzleLayout.cells.get(i);
            RectF rect = new RectF(cell.left * width, cell.top * height, cell.right * width, cell.bottom * height);
            canvas.drawRoundRect(rect, circularSize, circularSize, photoPaint(i < photos.size() ? photos.get(i) : null, rect));
        }
        if (borderSize <= 0) {
            return;
        }
        if (shadowBlurRadius > 0) {
            borderPaint.setShadowLayer(shadowBlurRadius, 0, 0, Color.BLACK);
        } else {
            borderPaint.clearShadowLayer();
        }
        borderPaint.setStrokeWidth(borderSize);
        for (PuzzleLine line : lines) {
            canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, borderPaint);
        }
        // The frame's stroke is centred on the view's edge, so its inner half is one border wide.
        borderPaint.setStrokeWidth(borderSize * 2);
        canvas.drawRect(0, 0, width, height, borderPaint);
    }
}
