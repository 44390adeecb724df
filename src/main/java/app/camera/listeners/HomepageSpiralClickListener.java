/*
 * Dismisses the spiral dialog on the home page and opens ImageProductionActivity in a new task.
 * Before launching, it stores three flags through BroadcastHelper.putBoolean and sets
 * is_enter_from_homepage in the default shared preferences, all on the home page context.
 */
package app.camera.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.util.BroadcastHelper;
import com.camera.function.main.ui.CameraHomePageActivity;
import com.image.singleselector.ImageProductionActivity;

import cool.ios.camera.R;

public class HomepageSpiralClickListener implements View.OnClickListener
{
    private final CameraHomePageActivity.Spiral parentActivity;
    private final Dialog dialog;
	
    public HomepageSpiralClickListener(CameraHomePageActivity.Spiral parentActivity, Dialog dialog)
    {
        this.parentActivity = parentActivity;
        this.dialog = dialog;
    }
@Override
    public void onClick(View v)
    {
	// The dialog is dismissed first, even if the activity below turns out not to resolve.
	dialog.dismiss();

	BroadcastHelper.putBoolean(parentActivity.homePage, "only_load_image", true);
	BroadcastHelper.putBoolean(parentActivity.homePage, "is_need_to_show_ad", true);
	BroadcastHelper.putBoolean(parentActivity.homePage, "from_homepage_spiral", true);
	PreferenceManager.getDefaultSharedPreferences(parentActivity.homePage).edit()
	.putBoolean("is_enter_from_homepage", true).apply();

	Intent imageProductionIntent = new Intent(parentActivity.homePage, ImageProductionActivity.class);
	imageProductionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	// resolveActivity guards startActivity: with no match nothing is launched and no
	// ActivityNotFoundException is thrown, though the flags above stay written.
	if (parentActivity.homePage.getPackageManager().resolveActivity(imageProductionIntent, 0) != null) {
	    parentActivity.homePage.startActivity(imageProductionIntent);
	    // activity_in plays for the entering screen, and 0 means no animation for the leaving one.
	    parentActivity.homePage.overridePendingTransition(R.anim.activity_in, 0);
	}
    }
}
