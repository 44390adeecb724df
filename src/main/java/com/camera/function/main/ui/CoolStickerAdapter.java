/*
 * Shows one image cell per entry in items, each decoded from the file path that String.valueOf
 * gives for it, and keeps a single selection marked by a frame background. A click records the
 * position, redraws the whole list so the old frame clears, and then tells the listener. tabMode
 * hides every cell without touching items.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cool.ios.camera.R;

/**
 * The sticker grid of the effect panel: the image files of the open sticker pack (items, paths).
 * In tab mode (the sticker page with no pack open) it is empty.
 */
public class CoolStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnStickerSelectListener {
        void onStickerSelected(int position);
    }

    public final Context context;
    /**
     * Raw list; any element works as long as its string form is an image file path.
     */
    public ArrayList items = new ArrayList();
    public boolean tabMode;
    /**
     * -1 means no cell is selected.
     */
    public int selectedPosition = -1;
    public OnStickerSelectListener listener;

    public CoolStickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * For callers that changed items or tabMode directly.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** No sticker stays picked (an effect took its place). */
    public void reset() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item layout's root must be an ImageView, or this cast throws.
        ImageView image = (ImageView) holder.itemView;
        // decodeFile returns null for a missing or undecodable file, which leaves the cell with no
        // image.
        image.setImageBitmap(BitmapFactory.decodeFile(String.valueOf(items.get(position))));
        image.setBackgroundResource(position == selectedPosition ? R.drawable.effect_selected_frame : R.drawable.effect_cell_bg);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onStickerSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabMode ? 0 : items.size();
    }
}
