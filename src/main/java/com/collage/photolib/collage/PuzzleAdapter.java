/*
 * Shows one numbered text row per puzzle template and marks the row at selectedPosition as
 * selected. Each bind attaches a new PuzzleItemClickListener that holds the adapter, the position
 * and the template.
 */
package com.collage.photolib.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.collage.listeners.PuzzleItemClickListener;
import app.collage.puzzle.PuzzleTemplate;

import cool.ios.camera.R;

/**
 * The puzzle template list of the collage screen; the selected template is highlighted.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** What the adapter reports a template click to (PuzzleActivity.PuzzleItemCallback). */
    public interface OnItemClickListener {
    }

    public final Context context;
    public final List<PuzzleTemplate> templates;
    /**
     * Starts at 0, unlike the free-path list, so the first template is highlighted from the start.
     */
    public int selectedPosition;
    public OnItemClickListener listener;

    public PuzzleAdapter(Context context, List<PuzzleTemplate> templates) {
        this.context = context;
        this.templates = templates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collage_template, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(position + 1));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new PuzzleItemClickListener(this, position, templates.get(position)));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}
