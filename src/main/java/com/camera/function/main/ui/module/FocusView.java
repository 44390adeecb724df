/*
 * Draws a yellow outline along the view's bounds; reset only hides the view, so the caller must
 * make it visible again before it shows.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The focus frame over the preview: a square outline, hidden by reset(). */
public class FocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void reset() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the 4-pixel stroke, so the whole line stays inside the view instead of
        // half of it being clipped at the edges.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }
}
