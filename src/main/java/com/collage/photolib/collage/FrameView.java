/*
 * Draws the first photo, or a null photo when the list is empty, in a rounded rectangle inset by
 * the border on every side, then an optional outline along the view's edge. The three setters only
 * store their values and do not redraw. Only setPhotos invalidates, so a new border, radius or
 * outline shows only on the next draw.
 */
package com.collage.photolib.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.collage.photolib.puzzle.PuzzleView;

/**
 * The framed collage: the first photo inside a border, with rounded corners and an outline along
 * the view's edge.
 */
public class FrameView extends View {
    private List<Bitmap> photos = new ArrayList<>();
    private int outLineWidth;
    private int borderWidthAndHeight;
    private int circleRadius;
    private final Paint outLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outLinePaint.setColor(Color.DKGRAY);
        outLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPhotos(List<Bitmap> photos) {
        this.photos = photos;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
    }

    public void setBorderWidthAnHeight(int borderWidthAndHeight) {
        this.borderWidthAndHeight = borderWidthAndHeight;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by borderWidthAndHeight on each side, so a 400 by 300 view with a border of 20
        // draws the photo from 20,20 to 380,280.
        RectF rect = new RectF(borderWidthAndHeight, borderWidthAndHeight,
                getWidth() - borderWidthAndHeight, getHeight() - borderWidthAndHeight);
        canvas.drawRoundRect(rect, circleRadius, circleRadius, PuzzleView.photoPaint(photos.isEmpty() ? null : photos.get(0), rect));
        if (outLineWidth > 0) {
            // Doubled because the stroke is centred on the view's edge, where the outer half is
            // clipped and outLineWidth stays visible.
            outLinePaint.setStrokeWidth(outLineWidth * 2);
            canvas.drawRect(0, 0, getWidth(), getHeight(), outLinePaint);
        }
    }
}
