/*
 * On a tap, marks only the tapped index true in adapter.selected, redraws the grid, and passes the
 * view and position to the host's item listener if one is set.
 */
package effect.store.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.effectlibrary.EffectAdapter;

/** Tap on an effect image: the tapped effect becomes the only selected one and the host's callback is told. */
public class EffectClickListener implements View.OnClickListener {
    private final EffectAdapter adapter;
    private final EffectItemHolder holder;

    public EffectClickListener(EffectAdapter adapter, EffectItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // The holder has no position while it is not bound to a row, and the tap is ignored then.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = 0; i < adapter.selected.size(); i++) {
            // Example: three items and a tap on position 1 give [false, true, false].
            adapter.selected.set(i, i == position);
        }
        adapter.notifyDataSetChanged();
        if (adapter.onRecyclerItemClickListener != null) {
            adapter.onRecyclerItemClickListener.onItemClick(view, position);
        }
    }
}
