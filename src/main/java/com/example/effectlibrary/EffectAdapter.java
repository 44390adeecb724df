/*
 * Binds a list of effect items to grid cells, each showing the item's title and picture, and keeps
 * a parallel list of selection flags that decides whether a cell's selection overlay shows. The
 * flag list is built once in the constructor with one entry per item, so the two lists must stay
 * the same length. A tap on a picture goes to an EffectClickListener built from this adapter and
 * the cell's holder.
 */
package com.example.effectlibrary;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import effect.store.support.EffectClickListener;
import effect.store.support.EffectItem;
import effect.store.support.EffectItemHolder;

import cool.ios.camera.R;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<EffectItem> effects;
    public List<Boolean> selected;
    public ItemClickListener onRecyclerItemClickListener;

    public EffectAdapter(Context context, List<EffectItem> data) {
        this.context = context;
        this.effects = data;
        // Every item starts unselected.
        this.selected = new ArrayList();
        for (int i = 0; i < this.effects.size(); i++) {
            this.selected.add(Boolean.FALSE);
        }
    }

    public int getItemCount() {
        return this.effects.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        EffectItemHolder itemHolder = (EffectItemHolder) holder;
        itemHolder.title.setText(this.effects.get(position).title);
        // An imageResId of -1 marks an item whose picture is decoded from the file at
        // EffectActivity.imagePath rather than loaded from a drawable resource.
        if (this.effects.get(position).imageResId == -1) {
            itemHolder.image.setImageBitmap(BitmapFactory.decodeFile(EffectActivity.imagePath));
        } else {
            itemHolder.image.setImageResource(this.effects.get(position).imageResId);
        }
        itemHolder.primeIcon.setVisibility(View.GONE);
        itemHolder.image.setOnClickListener(new EffectClickListener(this, itemHolder));
        // The selection view is stored as the cell's tag so code holding only the item view can
        // reach it.
        itemHolder.itemView.setTag(itemHolder.selectView);
        // Position 0 never shows the overlay, whatever its flag. Any other position shows it only
        // while its flag is true.
        if (position == 0) {
            itemHolder.selectView.setVisibility(View.GONE);
        } else if (this.selected.get(position).booleanValue()) {
            itemHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selectView.setVisibility(View.GONE);
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    @NonNull
    public EffectItemHolder createItemHolder(@NonNull ViewGroup parent) {
        return new EffectItemHolder(LayoutInflater.from(this.context).inflate(R.layout.effect_item, parent, false));
    }

    public void setOnRecyclerItemClickListener(ItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
}
