package app.collage.listeners.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.collage.photolib.collage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

/**
 * DoodleView的回调,启动渐显动画并显示视图.
 */
public class DoodleCallbackListener implements DoodleView.DoodleCallback {

    public final DoodleFragment fragment;

    public DoodleCallbackListener(DoodleFragment f) {
        this.fragment = f;
    }

    @Override
    public void onDoodleChanged() {
        // Every doodle change replays a 50 ms fade-in from transparent to opaque and makes the
        // reset button visible.
        AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
        aa.setDuration(50);
        fragment.resetView.startAnimation(aa);
        fragment.resetView.setVisibility(View.VISIBLE);
    }
}
