/*
 * Handles a tap on one row of the doodle colour list: it reports the row's position and colour to
 * the adapter's listener, then moves the adapter's selection to that row.
 */
package app.editimage.listener;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;

public class DoodleColorClickListener implements View.OnClickListener {

    public final DoodleColorListAdapter adapter;
    public final int position, colorValue;

    public DoodleColorClickListener(DoodleColorListAdapter adapter, int position, int colorValue) {

        this.adapter = adapter;
        this.position = position;
        this.colorValue = colorValue;
    }

    @Override
    public void onClick(View v) {
        DoodleColorListAdapter.ColorActionListener colorActionListener = adapter.colorActionListener;
        if (colorActionListener != null) {
            colorActionListener.onColorSelected(position, colorValue);
        }
        // The listener is told on every tap, but the list is redrawn only when the selection
        // actually changes.
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
