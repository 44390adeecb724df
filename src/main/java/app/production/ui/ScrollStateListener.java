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

        // Any vertical movement shows the back-to-top button, even a scroll toward the top.
        if (Math.abs(dy) > 0) {

            activity.backToTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Both are RecyclerView.NO_POSITION (-1) when nothing is laid out, which counts as not
        // being at the top.
        int firstItemPosition = activity.gridLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = activity.gridLayoutManager.findLastVisibleItemPosition();

        switch (newState) {

            case RecyclerView.SCROLL_STATE_IDLE:

                try {

                    if (firstItemPosition == 0) {

                        activity.backToTopLayout.setVisibility(View.GONE);
                    } else {

                        // Between the top and item 10 the button keeps its current state. Past
                        // item 10, every idle stop queues its own hide after 3.5 s.
                        if (lastItemPosition > 10) {

                            activity.backToTopLayout.setVisibility(View.VISIBLE);
                            activity.backToTopLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    activity.backToTopLayout.setVisibility(View.GONE);
                                }
                            }, 3500);
                        }
                    }

                    // Positions of the selected images within the full list
                    ArrayList<String> x = new ArrayList<>();
                    // Example: images a, b, c with a selection of c, a gives [2, 0]. The order
                    // follows the selection, a duplicated path adds every match, and an unlisted
                    // path adds none.
                    ArrayList<Integer> y = new ArrayList<>();

                    final ArrayList<Image> z = activity.imageAdapter.images;

                    if (z != null && z.size() > 0) {

                        for (Image image : z) {

                            x.add(image.path);
                        }

                        final int x_size = x.size();

                        final ArrayList<Image> z1 = activity.imageAdapter.selectedImages;

                        if (z1 != null && z1.size() > 0) {

                            final int z_size = z1.size();
                            Image item;
                            String path;

                            for (int l = 0; l < z_size; l++) {

                                item = z1.get(l);
                                path = item.path;

                                for (int k = 0; k < x_size; k++) {

                                    if (x.get(k).equals(path)) {

                                        y.add(k);
                                    }
                                }
                            }
                        }

                        // An empty selection stores an empty list. An empty image list or a
                        // swallowed exception leaves the previous value.
                        activity.imageAdapter.checkedPositions = y;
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
