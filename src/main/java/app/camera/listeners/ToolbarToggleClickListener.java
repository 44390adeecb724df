/*
 * Toggles the size menu on the main camera screen. A visible menu is hidden and the filter and
 * adjust flags are cleared. Otherwise the more menu and effect panel are closed first, then the
 * menu is shown and showMenu is called.
 */
package app.camera.listeners;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

public class ToolbarToggleClickListener implements View.OnClickListener
{
    private final CoolCameraMainActivity activity;
	
    public ToolbarToggleClickListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onClick(View v)
    {
    // A null sizeMenu falls to the else branch, where the other panels are still closed and
    // showMenu still runs.
    if(activity.sizeMenu != null && activity.sizeMenu.getVisibility() == View.VISIBLE) {
        activity.sizeMenu.setVisibility(View.GONE);
        if(activity.isFilterOpen) {
            activity.isFilterOpen = false;
        }
        if(activity.isAdjustOpen) {
            activity.isAdjustOpen = false;
        }
    } else {
        if(activity.isMoreShowing()) {
            activity.hideMoreMenu();
        }

        if(activity.isEffectPanelOpen) {
            activity.hideEffectPanel();
        }

        if(activity.sizeMenu != null) {
            activity.sizeMenu.setVisibility(View.VISIBLE);
        }
        CoolCameraMainActivity.showMenu(activity);
    }
    }
}
