/*
 * Switches the screen between selection mode and default mode as the image selection changes. A
 * positive count shows the selection panel, the action views and the cancel button, writes the
 * count into the label and hides the default controls. A count of zero or less instead triggers
 * the cancel view's click, leaving the reset to whatever handles that view's clicks.
 */
package app.production.ui;

import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.adapter.ProductionImageAdapter;
import com.image.singleselector.entry.Image;

import app.util.BroadcastHelper;
import lib.core.base.util.flavor.PackageChecker;

import cool.ios.camera.R;

public class ImageSelectionListener implements ProductionImageAdapter.OnSelectionChangedListener {

    public final ImageProductionActivity activity;

    public ImageSelectionListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(Image image, boolean selected, int count) {

        if (count > 0){

            activity.selectionPanel.setVisibility(View.VISIBLE);

            // This view stays hidden on Android 10
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

                activity.deleteView.setVisibility(View.GONE);
            }else{

                activity.deleteView.setVisibility(View.VISIBLE);
            }

            activity.selectionActionsView.setVisibility(View.VISIBLE);

            // For a count of 3 this builds the prefix "3 ", which appendStringAndSetText receives
            // along with the image_selected resource and the label view.
            StringBuilder builder = new StringBuilder().append(count).append(" ");
            BroadcastHelper.appendStringAndSetText(activity.getResources(), R.string.image_selected, builder, activity.selectedCountText);

            activity.cancelSelectView.setVisibility(View.VISIBLE);

            activity.defaultModeView.setVisibility(View.GONE);

            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)
                    && !PackageChecker.isInteractionExempt(activity.getPackageName())) {

                PackageChecker.isInteractionEnabled(activity.getPackageName());
            }

            // On the beta channel the optional extra layout is hidden during selection; the null
            // check covers layouts that lack it.
            if (PackageChecker.isChannelBeta(activity.getPackageName())){

                if (activity.extraLayout != null){

                    activity.extraLayout.setVisibility(View.GONE);
                }
            }
        }else {

            // Reaching zero, for example by unselecting the last image, goes through the same path
            // as tapping cancel.
            activity.cancelSelectView.performClick();
        }
    }
}
