/*
 * Switches the activity from its image page back to the album list, doing nothing when the album
 * list is already showing; any exception thrown during the switch is swallowed.
 */
package app.production.ui;

import android.view.View;

import com.image.singleselector.ImageProductionActivity;

import cool.ios.camera.R;

public class AlbumSwitchRunnable implements Runnable {

    public final ImageProductionActivity activity;

    public AlbumSwitchRunnable(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        try{

            if (activity.isImagePageShown) {

                activity.albumListView.setVisibility(View.VISIBLE);
                // The list becomes visible but fully transparent; PageChangeListener restores its
                // alpha 150 ms after a page other than 0 is selected.
                activity.albumListView.setAlpha(0f);

                activity.viewPager.setCurrentItem(1);
                activity.isImagePageShown = false;
                activity.viewPager.setIsCanScroll(true);
                activity.titleText.setText(activity.getResources().getString(R.string.albums));
                activity.pendingFolderLoad = true;
            }
        }catch (Exception e){}
    }
}
