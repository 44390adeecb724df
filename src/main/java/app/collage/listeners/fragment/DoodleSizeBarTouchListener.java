/*
 * Forwards touches to the doodle fragment's size seek bar as a synthetic event. The event's x is
 * shifted by the bar's left edge and clamped to [0, width], and its y is fixed at the bar's
 * vertical middle.
 */
package app.collage.listeners.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.collage.photolib.collage.fragment.DoodleFragment;

/**
 * seekbar的拖动事件,先做好seek定位,再转发拖动事件
 */
public class DoodleSizeBarTouchListener implements View.OnTouchListener {
    public final DoodleFragment fragment;

    public DoodleSizeBarTouchListener(DoodleFragment doodleFragment) {
        this.fragment = doodleFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MotionEvent ex = null;
        try {
            Rect rect = new Rect();
            fragment.sizeSeekBar.getHitRect(rect);
            // The ints divide first: top 100 and height 61 give y = 130.
            float y = rect.top + rect.height() / 2;
            // For a hit rect with left 40 and width 600, a touch at x 650 is sent as 600 and one
            // at x 10 as 0.
            float x = event.getX() - rect.left;
            if (x < 0) {
                x = 0;
            } else if (x > rect.width()) {
                x = rect.width();
            }
            ex = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                    event.getAction(), x, y, event.getMetaState());

            return fragment.sizeSeekBar.onTouchEvent(ex);
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block runs on both return paths and returns the obtained event to the
            // pool after the bar has consumed it; ex stays null if obtain was never reached.
            if (ex != null) {
                ex.recycle();
            }
        }
    }
}
