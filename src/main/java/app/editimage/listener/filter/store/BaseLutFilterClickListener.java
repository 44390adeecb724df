package app.editimage.listener.filter.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import common.lut.BitmapLutFilter;
import common.lut.LutFilter;
import common.lut.LutOptions;

import com.base.common.easylut.CoordinateToColor;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.BaseLutFilterAdapter;

/**
 * Applies a store LUT filter. On first use it builds the filter from its LUT image and caches it
 * in lutFilters under the same position.
 */
public class BaseLutFilterClickListener implements View.OnClickListener {
    public final BaseLutFilterAdapter adapter;
    public final int position;

    public BaseLutFilterClickListener(BaseLutFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // progressView and filterListener are used without null checks. On any failure
            // nothing is applied, and the progress and mask views are hidden again.
            adapter.progressView.setVisibility(View.VISIBLE);
            if (adapter.maskView != null) {
                adapter.maskView.setVisibility(View.VISIBLE);
            }
            adapter.filterListener.prepareFilter();
            LutFilter lutFilter = adapter.lutFilters.get(position);
            // Filters are built lazily from their LUT files and cached; position 0 has no LUT file
            if (position > 0 && null == lutFilter) {
                LutOptions options = new LutOptions();
                CoordinateToColor.Type axes = CoordinateToColor.Type.RGB_TO_XYZ;

                // lutPaths is offset by one from positions. For example, position 3 reads
                // lutPaths[2].
                Bitmap lutImage = BitmapFactory.decodeFile(adapter.lutPaths[position - 1]);
                lutFilter = new BitmapLutFilter(lutImage, options, axes, null);
                adapter.lutFilters.put(position, lutFilter);
            }
            // For position 0, lutFilter is whatever lutFilters holds at 0, which may be null.
            adapter.applyLutFilter(lutFilter, position, adapter.filterNames[position]);
        } catch (Exception e) {
            if (adapter.progressView != null) {
                adapter.progressView.setVisibility(View.GONE);
            }
            if (adapter.maskView != null) {
                adapter.maskView.setVisibility(View.GONE);
            }
        }
    }
}
