/*
 * Handles a tap on a fruit filter row by selecting it, showing the progress and mask views and
 * handing the adapter's filter item, position and name to its listener.
 */
package app.editimage.listener.filter.local;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.FruitFilterAdapter;

public class FruitFilterClickListener implements View.OnClickListener {
    public final FruitFilterAdapter adapter;
    public final int position;

    public FruitFilterClickListener(FruitFilterAdapter adapter, int position) {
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
                // Unlike the bitmap-based filters, this passes the raw entry of filterItems; an
                // index outside filterItems or filterNames throws and is ignored by the catch
                // below.
                adapter.filterListener.applyFruitFilter(adapter.filterItems.get(position), position, adapter.filterNames[position]);
            }
        } catch (Exception e) {
        }
    }
}
