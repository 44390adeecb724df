/*
 * Turns the border seek bar's progress into a pixel border size and applies it to three views. The
 * collage view and the frame view are updated and redrawn, with the frame view using the size as
 * both outline width and border width and height. When present, the free-path view receives the
 * size as its margin.
 */
package app.collage.listeners.fragment;

import android.view.View;
import android.widget.SeekBar;

import app.camera.listeners.CollageLayoutUtils;

import com.collage.photolib.collage.fragment.BorderFragment;

/***
 *边框粗细
 */
public class BorderSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public BorderSizeSeekBarListener(BorderFragment f) {
        this.fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The int cast truncates: a conversion of 7.9 px gives 7, whereas the circle and shadow
        // listeners round the same value to 8.
        int borderSize = (int) CollageLayoutUtils.dpToPx(fragment.getContext(), progress);
        fragment.collageView.setBorderSize(borderSize);
        fragment.collageView.invalidate();
        fragment.frameView.setOutLineWidth(borderSize);
        fragment.frameView.setBorderWidthAnHeight(borderSize);
        fragment.frameView.invalidate();
        // The free-path view may be null and is then skipped; the other two views are assumed
        // present.
        if (fragment.freePathView != null) {
            fragment.freePathView.setBorderMargin(borderSize);
        }
        // Sizes of 0 or 1 leave the reset view as it was; it is never hidden here.
        if (borderSize > 1) {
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
