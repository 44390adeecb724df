/*
 * Handles a tap on a vintage filter row by selecting it, showing the progress and mask views and
 * asking the adapter's listener to apply the filter.
 */
package app.editimage.listener.filter.local;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.VintageFilterAdapter;

public class VintageFilterClickListener implements View.OnClickListener {
    public final VintageFilterAdapter adapter;
    public final int position;

    public VintageFilterClickListener(VintageFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (adapter.progressView != null) {
                adapter.progressView.setVisibility(View.VISIBLE);
            }
            if (adapter.maskView != null) {
                adapter.maskView.setVisibility(View.VISIBLE);
            }
            if (adapter.filterListener != null) {
                adapter.filterListener.prepareFilter();
                // Only the position and name are passed, with no drawable or item; any exception
                // in this sequence is discarded by the empty catch.
                adapter.filterListener.applyVintageFilter(position, adapter.filterNames[position]);
            }
        } catch (Exception e) {
        }
    }
}
