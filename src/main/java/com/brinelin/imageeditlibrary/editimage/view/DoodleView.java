/*
 * Records finger strokes as paths and redraws all of them in onDraw. Each touch-down starts a new
 * path with its own paint, using the colour and size set at that moment, so setColor or setSize
 * only affects strokes started afterwards. A move extends the newest path, redraws the view and
 * notifies the callback. clear drops every stroke.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the paths of a finger over the collage, each in the brush colour and size it was drawn
 * with, and tells the callback each time the drawing changes.
 */
public class DoodleView extends View {
    public interface DoodleCallback {
        void onDoodleChanged();
    }

    /**
     * paths and paints are parallel lists: paints at index i draws paths at index i, so the two
     * are always added to and cleared together.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int color = Color.RED;
    private float size;
    private DoodleCallback callback;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default stroke width is 6 dp in pixels, for example 18 px at density 3.
        size = 6 * getResources().getDisplayMetrics().density;
    }

    public void setDoodleCallback(DoodleCallback callback) {
        this.callback = callback;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /** Removes every path. */
    public void clear() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled declines the gesture, so no path is started.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(size);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no path to extend, for example after clear during a gesture, is
                // declined instead of indexing an empty list.
                if (paths.isEmpty()) {
                    return false;
                }
                paths.get(paths.size() - 1).lineTo(x, y);
                invalidate();
                // The callback fires on each move, not on down, so a single tap with no movement
                // reports nothing.
                if (callback != null) {
                    callback.onDoodleChanged();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
