/*
 * Draws a thin progress line whose filled part ends where a percentage label sits, with the label
 * sliding right as progress grows. setProgress clamps the value and invalidates. onMeasure sizes
 * the height to one line of label text plus padding. onDraw then lays out the filled line, the
 * label and the unfilled rest from the current width, the padding and the label's width.
 */
package com.base.common.UI.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled up to the progress (0-100) with the percentage written at the end of the fill.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        unreachedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100 so the label never leaves the track: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The label, with a gap on each side, travels across the track minus their width. For
        // example, with a width of 300 px, no padding, a 60 px label and 12 px gaps, progress 50
        // gives (300 − 60 − 24) × 50 / 100 = 108.
        float textStart = left + (right - left - textWidth - 2 * gap) * progress / 100f;
        // At 0 the filled line would have zero length, so it is skipped.
        if (progress > 0) {
            canvas.drawLine(left, centerY, textStart, centerY, reachedPaint);
        }
        // Ascent is negative, so subtracting half of descent + ascent puts the baseline where the
        // text sits vertically centred on centerY.
        canvas.drawText(text, textStart + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + 2 * gap;
        // At 100, unreachedStart works out to exactly right, so no unfilled line is drawn.
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}
