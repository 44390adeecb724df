/*
 * Lists fonts by name for the text tool and shows a download icon for each font that FontStore
 * reports as not downloaded. Each row's tap goes to a FontClickListener that receives the adapter,
 * the position and the row's holder, so it can reach that row's spinner and icon. selectedPosition
 * marks the highlighted row on bind.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;

import app.editimage.listener.FontClickListener;
import app.editimage.resource.font.FontStore;

import cool.ios.camera.R;

/**
 * The font list of the text tool: each font's name, a download icon while its file is not stored
 * and a spinner while it downloads; the selected font is highlighted.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
    /** Hears the pick of a stored font and the end of a font's download. */
    public interface FontActionListener {
        void onFontSelected(int position, String font);

        void onFontDownloaded(int position);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final RotateLoading loadingView;
        public final View downloadIcon;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.font_name);
            loadingView = itemView.findViewById(R.id.font_loading);
            downloadIcon = itemView.findViewById(R.id.font_download);
        }
    }

    public final Context context;
    public final Activity activity;
    public final String[] fonts;
    /**
     * -1 matches no position, so no row is highlighted until a font is picked.
     */
    public int selectedPosition = -1;
    public FontActionListener fontActionListener;

    public FontListAdapter(Activity activity, String[] fonts, FontActionListener fontActionListener) {
        // Both fields hold the same activity.
        this.context = activity;
        this.activity = activity;
        this.fonts = fonts;
        this.fontActionListener = fontActionListener;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        holder.nameView.setText(fonts[position]);
        holder.itemView.setSelected(position == selectedPosition);
        // The check runs on every bind, so a finished download shows up once its row is rebound.
        holder.downloadIcon.setVisibility(FontStore.isFontDownloaded(context, position) ? View.GONE : View.VISIBLE);
        // A new listener is created on each bind and tied to this holder, so it acts on the row
        // currently shown.
        holder.itemView.setOnClickListener(new FontClickListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }
}
