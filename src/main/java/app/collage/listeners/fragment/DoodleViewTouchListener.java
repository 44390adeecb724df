package app.collage.listeners.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.collage.photolib.collage.fragment.DoodleFragment;

/**
 * seekbar的拖动事件,先做好seek定位,再转发拖动事件
 */
public class DoodleViewTouchListener implements View.OnTouchListener {
    public final DoodleFragment fragment;

    public DoodleViewTouchListener(DoodleFragment doodleFragment) {
        this.fragment = doodleFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MotionEvent ex = null;
        try {
            Rect mfRect = new Rect();
            fragment.sizeSeekBar.getHitRect(mfRect);
            // The touch is moved onto the size seek bar's vertical centre, and x is made relative
            // to its left edge and clamped to 0..width. Example: left 40, width 200, touch x 300
            // gives x 200.
            float y = mfRect.top + mfRect.height() / 2;
            float x = event.getX() - mfRect.left;
            if (x < 0) {
                x = 0;
            } else if (x > mfRect.width()) {
                x = mfRect.width();
            }
            ex = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                    event.getAction(), x, y, event.getMetaState());

            // If an exception is thrown, false is returned and the event is not consumed.
            return fragment.sizeSeekBar.onTouchEvent(ex);
        } catch (Exception e) {
            return false;
        } finally {
            if (ex != null) {
                ex.recycle();
            }
        }
    }
}
