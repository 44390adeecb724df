/*
 * Binds the shop's filter groups to RecyclerView rows. Each row shows a group name and a status
 * that reads apply, download, or downloading with a spinner. Taps go to a FilterItemClickListener
 * built from this adapter, the group, its position and the holder. refreshHolder switches one
 * row's group to downloading and redraws only that row. Both listener fields are public and are
 * set from outside.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;

import java.util.ArrayList;
import java.util.List;

import app.edit.image.core.model.FilterItem;
import app.editimage.listener.filter.store.FilterItemClickListener;
import cool.ios.camera.R;

/** The shop list: one row per filter group, showing whether a tap applies or downloads it. */
public class FilterShopAdapter extends RecyclerView.Adapter<FilterShopAdapter.FilterItemHolder> {

    /** Takes the applies of FilterShopClickListener, as a FilterShopActivity.ShopFilterListener. */
    public interface FilterActionListener {
    }

    public final Context context;
    /** The filter groups in store order. */
    public final List<FilterItem> groups;
    /** The groups being downloaded. */
    public final List<FilterItem> items = new ArrayList<>();
    /**
     * Both listener fields start null and are only stored here; this adapter never calls either of
     * them.
     */
    public FilterShopActivity.ShopAdapterListener listener;
    public FilterActionListener filterActionListener;

    public FilterShopAdapter(Context context, List<FilterItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public FilterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterItemHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemHolder holder, int position) {
        // The holder keeps its group so refreshHolder and showState can read the flags later; a
        // recycled holder receives the new group on each bind.
        holder.item = groups.get(position);
        holder.name.setText(holder.item.name);
        showState(holder);
        holder.itemView.setOnClickListener(new FilterItemClickListener(this, holder.item, position, holder));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /** Shows the row's group as downloading. */
    public void refreshHolder(FilterItemHolder holder) {
        // The flag is set on the shared FilterItem, so a later rebind of this position still shows
        // downloading; nothing here sets it back to false.
        holder.item.downloading = true;
        showState(holder);
    }

    private void showState(FilterItemHolder holder) {
        if (holder.item.downloading) {
            holder.status.setText(R.string.filter_shop_downloading);
            holder.loading.setVisibility(View.VISIBLE);
            holder.loading.start();
        } else {
            // A premium group reads apply and any other group reads download.
            holder.status.setText(holder.item.premium ? R.string.filter_shop_apply : R.string.filter_shop_download);
            holder.loading.stop();
            holder.loading.setVisibility(View.GONE);
        }
    }

    public static class FilterItemHolder extends RecyclerView.ViewHolder {
        public final View transitionView;
        final TextView name;
        final TextView status;
        final RotateLoading loading;
        FilterItem item;

        FilterItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            status = view.findViewById(R.id.status);
            // transitionView is the same view as the status text.
            transitionView = status;
            loading = view.findViewById(R.id.loading);
        }
    }
}
