/*
 * Keeps the pager's two pages in step with the activity's state. Selecting page 0 loads a folder
 * if pendingFolderLoad is set and saves the title as the current album name. Selecting any other
 * page hides the back-to-top control and fades the album list back in after 150 ms. When scrolling
 * stops while the image page is shown, swiping is turned off.
 */
package app.production.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.image.singleselector.ImageProductionActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final ImageProductionActivity activity;

    public PageChangeListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (position == 0){

            if (activity.pendingFolderLoad){

                if (null != activity.folders && activity.folders.size() > 0) {

                    if (activity.contentLayout != null){

                        // Made transparent before the folder loads; nothing in this listener
                        // restores it.
                        activity.contentLayout.setAlpha(0f);
                    }

                    ImageProductionActivity.loadFolder(activity, activity.folders.get(1));

                    // Cleared only once a load starts, so with no folders the flag stays set and
                    // the load is retried the next time page 0 is selected.
                    activity.pendingFolderLoad = false;

                    activity.folderLoaded = true;
                }
            }

            if (activity.titleText != null){

                String temp_album_name = activity.titleText.getText().toString();

                // An empty title leaves the previous album name in AlbumState.
                if (!TextUtils.isEmpty(temp_album_name)) {

                    app.production.ui.state.AlbumState.currentAlbumName = temp_album_name;
                }
            }

        }else {

            if (activity.backToTopLayout != null){

                activity.backToTopLayout.setVisibility(View.GONE);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    activity.albumListView.setAlpha(1f);
                }
            },150);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (state == ViewPager.SCROLL_STATE_IDLE && activity.isImagePageShown) {

            activity.viewPager.setIsCanScroll(false);
        }
    }

}
