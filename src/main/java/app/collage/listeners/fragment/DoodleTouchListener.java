/*
 * Fades in the doodle fragment's reset view over 50 ms and shows it whenever a pointer is lifted,
 * while leaving every event to the touched view's own handling.
 */
package app.collage.listeners.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.collage.photolib.collage.fragment.DoodleFragment;

/**
 * 抬起(ACTION_UP / ACTION_POINTER_UP)事件时启动渐显动画并显示视图.
 */
public class DoodleTouchListener implements View.OnTouchListener {
    public final DoodleFragment fragment;

    public DoodleTouchListener(DoodleFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() keeps the pointer-index bits, so this branch matches only an action value
        // exactly equal to ACTION_POINTER_UP.
        if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
            // A 50 ms fade-in from transparent to opaque plays before the reset button shows.
            aa.setDuration(50);
            fragment.resetView.startAnimation(aa);
            fragment.resetView.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
            aa.setDuration(50);
            fragment.resetView.startAnimation(aa);
            fragment.resetView.setVisibility(View.VISIBLE);
        }
        // Returning false never consumes the touch, so the view's own touch handling still runs.
        return false;
    }
}
