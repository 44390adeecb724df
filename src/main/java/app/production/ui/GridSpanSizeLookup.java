/*
 * Gives each grid item its span width by adapter view type: type 0 items take 4 spans and every
 * other type takes 1.
 */
package app.production.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.image.singleselector.ImageProductionActivity;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final ImageProductionActivity activity;

    public GridSpanSizeLookup(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {

        // The adapter is asked for each position during layout, so the view types must match its
        // current data.
        if (activity.imageAdapter.getItemViewType(position) == 0) {

            return 4;
        } else {

            return 1;
        }
    }
}
