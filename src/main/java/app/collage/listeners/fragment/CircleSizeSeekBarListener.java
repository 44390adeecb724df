/*
 * Converts the circle seek bar's progress from dp to pixels, rounded. It applies the result as the
 * collage view's circular size and as the circle radius of the frame view and the free-path view,
 * skipping any of these views that is null. The collage and frame views are redrawn at once.
 */
package app.collage.listeners.fragment;

import android.view.View;
import android.widget.SeekBar;

import app.camera.listeners.CollageLayoutUtils;

import com.collage.photolib.collage.fragment.BorderFragment;

/**
 * 圆圈边框和Freepath
 */
public class CircleSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public CircleSizeSeekBarListener(BorderFragment f) {
        this.fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any exception from the conversion or a view stops the remaining steps without being
        // reported.
        try {
            // Math.round gives the nearest whole pixel, so a conversion of 7.5 yields 8.
            int circularSize = Math.round(CollageLayoutUtils.dpToPx(fragment.getContext(), progress));
            if (fragment.collageView != null) {
                fragment.collageView.setCircularSize(circularSize);
                fragment.collageView.invalidate();
            }
            if (fragment.frameView != null) {
                fragment.frameView.setCircleRadius(circularSize);
                fragment.frameView.invalidate();
            }
            if (fragment.freePathView != null) {
                fragment.freePathView.setCircleRadius(circularSize);
            }
            // Only sizes above 1 reveal the reset view; it is never hidden here.
            if (circularSize > 1) {
                fragment.resetView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
