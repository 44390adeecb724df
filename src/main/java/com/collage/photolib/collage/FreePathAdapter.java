/*
 * Shows one text row per free-path layout, named from its model, and marks the row at
 * selectedPosition as selected. Each bind attaches a new FreePathItemClickListener that holds the
 * adapter, the position and the model; that listener decides what a click does.
 */
package com.collage.photolib.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.collage.listeners.FreePathItemClickListener;

import com.collage.photolib.FreePath.model.CollageLayoutModel;

import cool.ios.camera.R;

/**
 * The free-path layout list of the collage screen; the selected layout is highlighted.
 */
public class FreePathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** What the adapter reports a layout click to (PuzzleActivity.FreePathItemCallback). */
    public interface OnItemClickListener {
    }

    public final Context context;
    public final List<CollageLayoutModel> models;
    /**
     * -1 matches no row, so no layout starts highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Left null by the constructor; PuzzleActivity sets it right after creating the adapter.
     */
    public OnItemClickListener listener;

    public FreePathAdapter(Context context, List<CollageLayoutModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder casts the row to TextView, so the root of this layout must be a
        // TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collage_template, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(models.get(position).name);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new FreePathItemClickListener(this, position, models.get(position)));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
