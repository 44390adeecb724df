/*
 * Sizes the frame from its width: the height is always the width times the ratio, and setRatio
 * lays the frame out again.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame as high as its width times the ratio (height / width, e.g. 4/3). */
public class AspectFrameLayout extends FrameLayout {
    private float ratio = 4f / 3f;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is dropped, so a width of 300 at the default 4/3 gives a height
        // of exactly 400.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(width * ratio), MeasureSpec.EXACTLY));
    }
}
