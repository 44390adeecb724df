/*
 * Maps the integer progress, from 0 to the number of sections, onto the float range min to max,
 * and draws that value above the thumb rounded to one decimal. setRange sets the range and the
 * step count. The inner SeekBar listener passes each progress change, whether it comes from the
 * user or from code, to the progress listener along with the float value. The seek listener is
 * only stored.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a float range split into sections; the value of the position shows in a bubble
 * over the thumb.
 */
public class BubbleSeekBar extends SeekBar {

    /** Told of every change of the position, with its value in the float range. */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat);
    }

    public interface OnSeekListener {
    }

    /**
     * min and max default to 0 and 1 until setRange is called, so until then the float value is
     * the progress divided by the SeekBar's max.
     */
    private float min;
    private float max = 1f;
    private OnProgressChangedListener progressListener;
    private OnSeekListener seekListener;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(Color.WHITE);
        bubblePaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setTextSize(getResources().getDisplayMetrics().density * 12);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(BubbleSeekBar.this, progress, getProgressFloat());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** The range from min to max in sections steps. */
    public void setRange(float min, float max, int sections) {
        this.min = min;
        this.max = max;
        // sections becomes the SeekBar's max, so each step of progress is worth (max - min) /
        // sections.
        setMax(sections);
    }

    public float getProgressFloat() {
        // For example, a range of 0 to 2 in 4 sections at progress 3 gives 0 + 2 * 3 / 4 = 1.5.
        return min + (max - min) * getProgress() / getMax();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // x follows the thumb along the track between the paddings, at the same fraction, progress
        // / max.
        float x = getPaddingLeft() + track * getProgress() / (float) getMax();
        // Rounds to one decimal: 1.46 becomes 14.6, rounds to 15, and shows as 1.5. The text
        // baseline sits one text size below the top.
        canvas.drawText(String.valueOf(Math.round(getProgressFloat() * 10) / 10f), x, bubblePaint.getTextSize(), bubblePaint);
    }
}
