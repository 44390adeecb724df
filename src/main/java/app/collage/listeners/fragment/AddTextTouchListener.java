/*
 * Consumes every touch on the view it is attached to by returning true, so no touch reaches that
 * view's own handling; the fragment argument is not kept.
 */
package app.collage.listeners.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.collage.photolib.collage.fragment.AddTextFragment;

/**
 * 消费所有触摸事件
 */
public class AddTextTouchListener implements View.OnTouchListener {
    public AddTextTouchListener(AddTextFragment tf) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
