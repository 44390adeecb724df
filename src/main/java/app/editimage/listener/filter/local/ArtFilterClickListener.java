/*
 * Handles a tap on an art filter row: it marks the row selected, shows the progress and mask
 * views, wraps the adapter's filter bitmap for that position in a drawable and passes it, with the
 * filter's name, to the adapter's listener.
 */
package app.editimage.listener.filter.local;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.ArtFilterAdapter;

public class ArtFilterClickListener implements View.OnClickListener {
    public final ArtFilterAdapter adapter;
    public final int position;

    public ArtFilterClickListener(ArtFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Selection is updated before the try block, so the row is highlighted even if building
        // the filter fails.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        try {
            if (adapter.progressView != null) {
                adapter.progressView.setVisibility(View.VISIBLE);
            }
            if (adapter.maskView != null) {
                adapter.maskView.setVisibility(View.VISIBLE);
            }
            adapter.filterDrawable = new BitmapDrawable(adapter.getFilterBitmap(position));
            if (adapter.filterListener != null && adapter.filterDrawable != null) {
                adapter.filterListener.prepareFilter();
                adapter.filterListener.applyArtFilter(adapter.filterDrawable, position, adapter.filterNames[position]);
            }
        } catch (Exception e) {
        }
    }
}
