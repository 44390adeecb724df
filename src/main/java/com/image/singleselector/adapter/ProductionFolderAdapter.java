/*
 * Binds one row per Folder in folders: the folder's name, its image count as text, and its first
 * image loaded by Glide as the cover. Each bind looks up the row's views by id, since the holder
 * keeps no references to them.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.image.singleselector.entry.Folder;

import java.util.ArrayList;

import cool.ios.camera.R;

/** The album list: each album's cover (its first image), name and count. */
public class ProductionFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFolderClickListener {
    }

    public final Context context;
    public ArrayList<Folder> folders = new ArrayList<>();
    public OnFolderClickListener folderClickListener;

    public ProductionFolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per folder, so the list is empty until folders is filled.
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; attachToRoot is
        // false because RecyclerView adds the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_production_folder, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every folder needs at least one image, because the cover is images.get(0).
        Folder folder = folders.get(position);
        ((TextView) holder.itemView.findViewById(R.id.folder_name)).setText(folder.name);
        ((TextView) holder.itemView.findViewById(R.id.folder_count)).setText(String.valueOf(folder.images.size()));
        Glide.with(context).load(folder.images.get(0).path).into((ImageView) holder.itemView.findViewById(R.id.folder_cover));
    }
}
