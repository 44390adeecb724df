/*
 * Draws the text of an attached EditText in yellow, centred in the view. A TextWatcher redraws the
 * view whenever that text changes. setEditText moves the watcher from the old field to the new
 * one, so only the current field triggers redraws. While showInputText is set, a green frame is
 * drawn around the measured text bounds.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Draws the text of the edit text it is given in the middle of the collage, in the chosen
 * typeface. While showInputText is set, the text is still being typed and is drawn in an input
 * frame.
 */
public class TextStickerView extends View {
    public static final int TEXT_COLOR = Color.YELLOW;
    public static final int FRAME_COLOR = Color.GREEN;

    public boolean showInputText;
    private EditText editText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private final Rect textBounds = new Rect();
    /**
     * Only afterTextChanged acts, so each edit causes one invalidate.
     */
    private final TextWatcher redraw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            invalidate();
        }
    };

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(TEXT_COLOR);
        // Sizes are scaled by density: 40 dp text and a 2 dp frame line.
        textPaint.setTextSize(40 * density);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** The sticker shows this edit text's text from now on and follows its changes. */
    public void setEditText(EditText editText) {
        // The watcher is removed from the previous field first, so that field stops redrawing this
        // view.
        if (this.editText != null) {
            this.editText.removeTextChangedListener(redraw);
        }
        this.editText = editText;
        editText.addTextChangedListener(redraw);
        invalidate();
    }

    public void setShowInputText(boolean showInputText) {
        this.showInputText = showInputText;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no field, or with empty text, nothing is drawn, not even the frame.
        String text = editText == null ? "" : editText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the ink bounds, and subtracting left and top turns them into a baseline origin.
        // For example, a 200 by 60 view with bounds left 2, top -40, width 100 and height 50 gives
        // x = 48 and y = 45.
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        float y = (getHeight() - textBounds.height()) / 2f - textBounds.top;
        canvas.drawText(text, x, y, textPaint);
        if (showInputText) {
            // The bounds move from baseline-relative to view coordinates, truncated to ints. They
            // then grow by four stroke widths on each side, which is 24 px at density 3.
            textBounds.offset((int) x, (int) y);
            textBounds.inset(-(int) framePaint.getStrokeWidth() * 4, -(int) framePaint.getStrokeWidth() * 4);
            canvas.drawRect(textBounds, framePaint);
        }
    }
}
