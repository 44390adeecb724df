/*
 * Handles a tap on a halo filter row: it selects the row, shows the progress and mask views,
 * builds a drawable from the adapter's bitmap for that position and passes it to the listener's
 * applyHaloFilter.
 */
package app.editimage.listener.filter.local;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.HaloFilterAdapter;

public class HaloFilterClickListener implements View.OnClickListener {
    public final HaloFilterAdapter adapter;
    public final int position;

    public HaloFilterClickListener(HaloFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // progressView is used without a null check; if it is null the exception lands in the
            // catch and no filter is applied.
            adapter.progressView.setVisibility(View.VISIBLE);
            if (adapter.maskView != null) {
                adapter.maskView.setVisibility(View.VISIBLE);
            }
            adapter.filterDrawable = new BitmapDrawable(adapter.getFilterBitmap(position));
            if (adapter.filterListener != null && adapter.filterDrawable != null) {
                adapter.filterListener.prepareFilter();
                adapter.filterListener.applyHaloFilter(adapter.filterDrawable, position, adapter.filterNames[position]);
            }
        } catch (Exception e) {
        }
    }
}
