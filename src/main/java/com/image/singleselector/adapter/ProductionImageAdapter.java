/*
 * Turns a flat image list into grid rows. setImages builds rows, adding a date string whenever the
 * day changes, and each row becomes a header or an image cell. Selection lives in selectedImages
 * and checkedPositions, and only toggle changes them; toggle redraws every row and reports to
 * selectionListener.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;

import cool.ios.camera.R;

/**
 * The image grid of one album: a full-row date header (view type 0) before each day's images
 * (view type 1). A long press starts selection mode; in it a tap selects or unselects an image.
 */
public class ProductionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(Image image, boolean selected, int count);
    }

    public interface OnImageClickListener {
    }

    public final Context context;
    public ArrayList<Image> images = new ArrayList<>();
    /** The selection, in the order it was made. */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /** Indices in images of the selected images; null shows none checked. */
    public ArrayList<Integer> checkedPositions;
    public boolean selectionMode;
    public OnSelectionChangedListener selectionListener;
    public OnImageClickListener imageClickListener;
    /** One entry a row: a String is a date header, an Integer an index in images. */
    private final ArrayList<Object> rows = new ArrayList<>();

    public ProductionImageAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
        rows.clear();
        String day = null;
        for (int i = 0; i < images.size(); i++) {
            // time is in seconds, hence the times 1000 for the milliseconds DateFormat.format
            // takes.
            String date = DateFormat.format("yyyy-MM-dd", images.get(i).time * 1000).toString();
            // A header is added only when the day differs from the previous image's, so images
            // must come grouped by day. Example: A and B on one day and C on the next give rows
            // [header, 0, 1, header, 2].
            if (!date.equals(day)) {
                rows.add(date);
                day = date;
            }
            rows.add(i);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedImages.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_production_header, parent, false)) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_production_image, parent, false);
        // Image cells are a quarter of the screen width tall, e.g. 1080 px wide gives 270 px.
        view.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 4;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((TextView) holder.itemView).setText((String) rows.get(position));
            return;
        }
        // checkedPositions stores this index into images, not the adapter position, so header rows
        // never shift it.
        final int index = (Integer) rows.get(position);
        Glide.with(context).load(images.get(index).path).into((ImageView) holder.itemView.findViewById(R.id.production_image));
        holder.itemView.findViewById(R.id.production_image_check).setVisibility(
                checkedPositions != null && checkedPositions.contains(index) ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, replacing those of the holder's previous row, so
        // each captures the index now shown.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectionMode = true;
                toggle(index);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    toggle(index);
                }
            }
        });
    }

    private void toggle(int index) {
        Image image = images.get(index);
        // remove returns true when the image was already selected, so selected becomes its new
        // state.
        boolean selected = !selectedImages.remove(image);
        if (checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        }
        if (selected) {
            selectedImages.add(image);
            checkedPositions.add(index);
        } else {
            // Integer.valueOf makes this remove the value itself, not the element at that list
            // position.
            checkedPositions.remove(Integer.valueOf(index));
        }
        // Redraws all rows so the check marks follow checkedPositions; the count sent to the
        // listener is the selection size after the change.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(image, selected, selectedImages.size());
        }
    }
}
