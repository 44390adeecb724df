/*
 * Scrolls the filter list back to its first position when the attached view is clicked.
 */
package app.camera.listeners;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

public class ScrollToTopListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public ScrollToTopListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // scrollToPosition jumps straight to the position without animating.
        activity.filterRecyclerView.scrollToPosition(0);
    }
}
