/*
 * Watches the image grid's scrolling to show or hide the back-to-top control, and when scrolling
 * stops records which grid positions hold the selected images. Dragging and settling show the
 * control unless the first visible item is position 0. Going idle hides it at the top, or shows it
 * for 3.5 seconds when the last visible item is past position 10. The idle pass writes the matched
 * positions into the adapter's checkedPositions.
 */
package app.production.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    public final ImageProductionActivity activity;

    public ScrollStateListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Any non-zero dy, up or down, shows the control; this method never hides it.
        if (Math.abs(dy) > 0) {

            activity.backToTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Read once per state change from the grid layout manager; a value of -1 means no item is
        // visible, which falls to the else branches.
        int firstItemPosition = activity.gridLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = activity.gridLayoutManager.findLastVisibleItemPosition();

        switch (newState) {

            case RecyclerView.SCROLL_STATE_IDLE:

                try {

                    if (firstItemPosition == 0) {

                        activity.backToTopLayout.setVisibility(View.GONE);
                    } else {

                        // For example, stopping with items 4 to 23 visible shows the control,
                        // while stopping with the last visible item at 8 leaves its visibility
                        // unchanged.
                        if (lastItemPosition > 10) {

                            activity.backToTopLayout.setVisibility(View.VISIBLE);
                            // Each idle stop away from the top queues its own hide, so several
                            // stops close together each hide the control 3500 ms after that stop.
                            activity.backToTopLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    activity.backToTopLayout.setVisibility(View.GONE);
                                }
                            }, 3500);
                        }
                    }

                    // Positions of the selected images within the full list
                    ArrayList<String> imagePaths = new ArrayList<>();
                    ArrayList<Integer> positions = new ArrayList<>();

                    final ArrayList<Image> images = activity.imageAdapter.images;

                    if (images != null && images.size() > 0) {

                        for (Image image : images) {

                            imagePaths.add(image.path);
                        }

                        final int imageCount = imagePaths.size();

                        final ArrayList<Image> selectedImages = activity.imageAdapter.selectedImages;

                        if (selectedImages != null && selectedImages.size() > 0) {

                            final int selectedCount = selectedImages.size();
                            String path;

                            // Every selected path is compared with every image path, and a path
                            // listed twice adds both indexes; for example, images a, b, c with b
                            // selected give [1].
                            for (int i = 0; i < selectedCount; i++) {

                                path = selectedImages.get(i).path;

                                for (int k = 0; k < imageCount; k++) {

                                    if (imagePaths.get(k).equals(path)) {

                                        positions.add(k);
                                    }
                                }
                            }
                        }

                        // Assigned whenever the image list is non-empty, even as an empty list
                        // when nothing is selected; a null or empty image list leaves the old
                        // value in place.
                        activity.imageAdapter.checkedPositions = positions;
                    }

                } catch (Exception e) {
                }

                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:

                if (firstItemPosition == 0) {

                    activity.backToTopLayout.setVisibility(View.GONE);
                } else {

                    activity.backToTopLayout.setVisibility(View.VISIBLE);
                }

                break;

            case RecyclerView.SCROLL_STATE_SETTLING:

                if (firstItemPosition == 0) {

                    activity.backToTopLayout.setVisibility(View.GONE);
                } else {

                    activity.backToTopLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
    }
}
