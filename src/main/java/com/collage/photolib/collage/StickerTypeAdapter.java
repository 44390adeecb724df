/*
 * Shows the sticker type names as text rows and highlights the row at selectedIndex. A tap turns
 * the host's pager to that page, but the highlight moves only when select is called.
 */
package com.collage.photolib.collage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.collage.photolib.collage.fragment.StirckerFragment;

import cool.ios.camera.R;

/**
 * The sticker type bar of the sticker tool; a tap on a type turns the sticker pager to its page.
 */
public class StickerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final StirckerFragment host;
    public final String[] typeNames;
    public int selectedIndex;

    public StickerTypeAdapter(StirckerFragment host, String[] typeNames) {
        this.host = host;
        this.typeNames = typeNames;
    }

    public void select(int index) {
        selectedIndex = index;
        // Rebinds every row, because both the old and the new highlighted rows must change.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage_template, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(typeNames[position]);
        holder.itemView.setSelected(position == selectedIndex);
        // host.viewPager is read when the tap happens, so the pager must be set by then.
        holder.itemView.setOnClickListener(v -> host.viewPager.setCurrentItem(position));
    }

    @Override
    public int getItemCount() {
        return typeNames.length;
    }
}
