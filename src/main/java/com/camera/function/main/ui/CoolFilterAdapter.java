/*
 * Backs a list of filters made of every FilterType in enum order, with the run's favourites copied
 * in from index 2 onward, so a favourite appears twice. The static favourite list and count are
 * shared by every adapter instance. Each constructor rebuilds the list from favoriteFilterTypes
 * and resets favoriteCount, which onBindViewHolder uses to mark the favourite block. Long presses
 * go to a FilterLongClickListener built from this adapter, the type, the holder and the position.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.camera.filter.util.FilterHelper;
import app.camera.listeners.FilterLongClickListener;
import com.camera.function.main.filter.helper.FilterType;

import cool.ios.camera.R;

/**
 * The camera's filter strip: the store entry and "Original" first, then the favourites, then every
 * filter. A long press adds a filter to the favourites or takes it out.
 */
public class CoolFilterAdapter extends RecyclerView.Adapter<CoolFilterAdapter.FilterViewHolder> {
    /** The favourites of this run, as FilterType names, kept across screens. */
    public static List<String> favoriteFilterTypes = new ArrayList<>();
    /**
     * Size of the favourite block, set by the latest constructor; it is static, so a change made
     * through one instance is seen by all.
     */
    public static int favoriteCount;

    public final Context context;
    public final List<FilterType> filters = new ArrayList<>();
    public final List<String> favoriteFilterNames = new ArrayList<>();
    /**
     * Index 1, the second enum value, is selected by default and again after clearSelection.
     */
    public int selectedPosition = 1;
    public boolean showGotoFirstItem;

    public CoolFilterAdapter(Context context) {
        this.context = context;
        for (FilterType type : FilterType.values()) {
            filters.add(type);
        }
        for (String name : favoriteFilterTypes) {
            // valueOf throws IllegalArgumentException for a name that is not a FilterType
            // constant.
            FilterType type = FilterType.valueOf(name);
            // Each favourite goes right after the ones before it, so list order is kept:
            // favourites [A, B] land at 2 and 3 and push the rest down by two.
            filters.add(2 + favoriteFilterNames.size(), type);
            favoriteFilterNames.add(FilterHelper.getFilterName(type));
        }
        favoriteCount = favoriteFilterTypes.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterType type = filters.get(position);
        String name = FilterHelper.getFilterName(type);
        holder.nameView.setText(name);
        holder.itemView.setSelected(position == selectedPosition);
        // With favoriteCount 2, only positions 2 and 3 show the favourite icon.
        holder.favoriteIcon.setVisibility(position >= 2 && position < 2 + favoriteCount ? View.VISIBLE : View.GONE);
        holder.itemView.setOnLongClickListener(new FilterLongClickListener(this, type, holder, position));
    }

    /** Back to "Original" (an effect took the filter's place). */
    public void clearSelection() {
        selectedPosition = 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final View favoriteIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_filter_name);
            favoriteIcon = itemView.findViewById(R.id.iv_filter_favorite);
        }
    }
}
