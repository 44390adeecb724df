/*
 * Slides the picture screen's bottom panel down out of view when clicked. An ObjectAnimator moves
 * translationY from 0 to the panel's height over 350 ms, and a listener sets the panel to GONE
 * when the animation ends.
 */
package app.camera.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.camera.function.main.ui.CoolCameraShowPictureActivity;

public class SlideOutClickListener implements View.OnClickListener
{
    private final CoolCameraShowPictureActivity activity;
	
    public SlideOutClickListener(CoolCameraShowPictureActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onClick(View v)
    {
    	
    	LinearLayout bottomPanel = activity.bottomPanel;
        // The height is read at click time, so a panel with height 0 would not move.
        ObjectAnimator moveLayout = ObjectAnimator.ofFloat(bottomPanel, "translationY",
        		0, bottomPanel.getHeight());
        moveLayout.setDuration(350L);
        moveLayout.start();
        
        moveLayout.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation){
                super.onAnimationEnd(animation);
                // GONE removes the panel from layout after the slide, and translationY is left at
                // the height.
                activity.bottomPanel.setVisibility(View.GONE);
            }
        });
    	
    }
}
