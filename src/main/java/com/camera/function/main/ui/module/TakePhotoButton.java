/*
 * Draws the shutter as two white circles centred in the view and scaled from its shorter side; the
 * listener is only stored here.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The round shutter button: a white ring around a white disc. */
public class TakePhotoButton extends View {

    public interface OnTakePhotoListener {
    }

    private OnTakePhotoListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side, so both circles fit in a view that is not square.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        // For a 200-pixel square r is 100, which gives a ring of radius 90 with a 10-pixel stroke
        // and a disc of radius 75.
        paint.setStrokeWidth(r / 10);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.75f, paint);
    }
}
