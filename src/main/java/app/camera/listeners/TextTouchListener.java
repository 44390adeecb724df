/*
 * Gives a text button pressed feedback. While a finger is down or moving, it shows white text on
 * the pressed background. On release or cancel it returns to accent-tinted text on the normal
 * background.
 */
package app.camera.listeners;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.BroadcastHelper;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class TextTouchListener implements View.OnTouchListener
{
    private final CoolCameraMainActivity activity;
    private final TextView textView;
	
    
    public TextTouchListener(CoolCameraMainActivity activity, TextView textView)
    {
        this.activity = activity;
        this.textView = textView;
    }
    @Override
	public boolean onTouch(View v, MotionEvent event) {

	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	case MotionEvent.ACTION_MOVE:
	    textView.setTextColor(Color.WHITE);
	    textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    BroadcastHelper.tintText(activity, R.color.os13_accent_color, textView);
		textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
		break;
	}

	// Returning false leaves the event unconsumed, so the view's own touch handling, such as a
	// click, still runs.
	return false;
   }
}
