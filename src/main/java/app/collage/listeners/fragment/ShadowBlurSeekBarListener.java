/*
 * Converts the shadow seek bar's progress from dp to whole pixels, rounding, and sets the result
 * as the collage view's shadow blur radius before redrawing that view.
 */
package app.collage.listeners.fragment;

import android.view.View;
import android.widget.SeekBar;

import app.camera.listeners.CollageLayoutUtils;

import com.collage.photolib.collage.fragment.BorderFragment;

/**
 * 阴影模糊程度
 */
public class ShadowBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public ShadowBlurSeekBarListener(BorderFragment f) {
        this.fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounding means a conversion of 3.5 gives 4; the collage view must be non-null, as
        // nothing checks it here.
        int shadowBlurRadius = Math.round(CollageLayoutUtils.dpToPx(fragment.getContext(), progress));
        fragment.collageView.setShadowBlurRadius(shadowBlurRadius);
        fragment.collageView.invalidate();
        // A radius of 0 or 1 leaves the reset view's visibility as it was; it is never hidden
        // here.
        if (shadowBlurRadius > 1) {
            fragment.resetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
