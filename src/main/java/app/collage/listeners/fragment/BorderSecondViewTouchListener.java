/*
 * Forwards touches to the border fragment's second seek bar as a synthetic event. The event's x is
 * measured from the bar's left edge and kept within [0, width], and its y sits at the bar's
 * vertical centre, so vertical finger position makes no difference.
 */
package app.collage.listeners.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.collage.photolib.collage.fragment.BorderFragment;

/**
 * 边框第二个seekbar滑动事件,先做好滑动seek的定位,再添加监听事件
 */
public class BorderSecondViewTouchListener implements View.OnTouchListener {
    public final BorderFragment fragment;

    public BorderSecondViewTouchListener(BorderFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MotionEvent ex = null;
        try {
            Rect rect = new Rect();
            fragment.secondSeekBar.getHitRect(rect);
            // Integer division: a hit rect with top 80 and height 41 gives y = 100.
            float y = rect.top + rect.height() / 2;
            // With left 30 and width 500, a touch at x 10 becomes 0 and one at x 600 becomes 500.
            float x = event.getX() - rect.left;
            if (x < 0) {
                x = 0;
            } else if (x > rect.width()) {
                x = rect.width();
            }
            ex = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                    event.getAction(), x, y, event.getMetaState());

            // The bar's own result decides whether the touch counts as handled.
            return fragment.secondSeekBar.onTouchEvent(ex);
        } catch (Exception e) {
            // A failure anywhere above returns false.
            return false;
        }
    }
}
