/*
 * Lists sticker images read from the app's assets, one row per path in stickerPaths; a tap hands
 * that row's path to the host fragment's addSticker. The list is public and filled from outside,
 * so after changing it the caller must notify the adapter.
 */
package com.collage.photolib.collage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.collage.photolib.collage.fragment.StirckerFragment;

import cool.ios.camera.R;

/**
 * The stickers of the chosen type (asset image paths); a tap adds the sticker to the collage.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final StirckerFragment host;
    public final List<String> stickerPaths = new ArrayList<>();

    public StickerAdapter(StirckerFragment host) {
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage_sticker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = stickerPaths.get(position);
        Context context = holder.itemView.getContext();
        // The asset is decoded on every bind and the stream is closed by try-with-resources. An
        // unreadable asset clears the image, so a recycled row does not keep its previous sticker.
        try (InputStream in = context.getAssets().open(path)) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            ((ImageView) holder.itemView).setImageBitmap(null);
        }
        // path is captured on each bind, so a recycled row reports its current sticker.
        holder.itemView.setOnClickListener(v -> host.addSticker(path));
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }
}
