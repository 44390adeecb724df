/*
 * Toggles the more menu on the main camera screen, using moreButton's selected state as the open
 * flag. Opening hides settings, sub menus, the hint and the effect panel, logs an analytics event,
 * shows the rl_more layout and refreshes the preview 100 ms later. Closing hides the menu and
 * clears the filter and adjust flags.
 */
package app.camera.listeners;

import android.view.View;

import app.camera.util.ClickUtils;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.umeng.analytics.MobclickAgent;

import cool.ios.camera.R;

public class MoreMenuClickListener implements View.OnClickListener
{
    private final CoolCameraMainActivity activity;
	
    public MoreMenuClickListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onClick(View v)
    {
	// These two calls come before the double tap check, so they run on every tap, including a
	// second tap that is then ignored.
	CoolCameraMainActivity.prepareMore(activity);
	activity.hideOverlays();
	if (ClickUtils.isFastDoubleClick(v))
	    return;
	if (!activity.moreButton.isSelected()) {
	    activity.hideSettings();
	    activity.hideSubMenus();
	    MobclickAgent.onEvent(activity, "main_click_more");
	    activity.moreButton.setSelected(true);
	    activity.moreButton.setImageResource(R.drawable.ic_more);
	    if (activity.isHintVisible) {
		activity.hintView.setVisibility(View.GONE);
	    }
	    if (activity.isEffectPanelOpen) {
		activity.hideEffectPanel();
	    }
	    // entry 12 of the setting states holds the night mode value
	    if (activity.settingStates.get(12).equals("night_on")) {
		activity.nightHiddenView.setVisibility(View.GONE);
	    }
	    activity.findViewById(R.id.rl_more).setVisibility(View.VISIBLE);
	    // previewTask is read when the delayed run fires, not at click time, and the refresh is
	    // skipped if it is null then.
	    activity.moreButton.postDelayed(new Runnable() {
		@Override
		public void run() {
		    PreviewController previewController = activity.previewTask;
		    if (previewController != null) {
			previewController.refresh();
		    }
		}
	    }, 100L);
	} else {
	    activity.hideMoreMenu();
	    // Closing the menu also clears the filter and adjust open flags.
	    if (activity.isFilterOpen) {
		activity.isFilterOpen = false;
	    }
	    if (activity.isAdjustOpen) {
		activity.isAdjustOpen = false;
	    }
	}
    }
}
