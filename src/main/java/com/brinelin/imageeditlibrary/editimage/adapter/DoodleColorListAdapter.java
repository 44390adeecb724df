/*
 * Shows a palette of colour cells for the doodle brush. Each tap goes to a
 * DoodleColorClickListener built with the adapter, the position and that position's colour.
 * selectedPosition decides which cell is shown as selected on the next bind.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editimage.listener.DoodleColorClickListener;

import cool.ios.camera.R;

/**
 * The brush colour palette of the doodle tool; the selected colour's cell is framed.
 */
public class DoodleColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Hears each tap on a colour, with the colour's ARGB value. */
    public interface ColorActionListener {
        void onColorSelected(int position, int colorValue);
    }

    public final Context context;
    public final int[] colors;
    /**
     * Starts at 0, so the first colour is shown as selected until a tap changes it.
     */
    public int selectedPosition;
    public ColorActionListener colorActionListener;

    public DoodleColorListAdapter(Context context, int[] colors, ColorActionListener colorActionListener) {
        this.context = context;
        this.colors = colors;
        this.colorActionListener = colorActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doodle_color, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View colorView = holder.itemView.findViewById(R.id.doodle_color);
        colorView.setBackgroundColor(colors[position]);
        // Only the row at selectedPosition is marked selected, so rebinding after selectedPosition
        // changes moves the frame to the new cell.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new DoodleColorClickListener(this, position, colors[position]));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
