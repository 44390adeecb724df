/*
 * Binds one tab per entry of the sticker_tab_names array and colours the selected one. For tabs 8
 * and up it shows a download icon or spinner from a state string kept in the default shared
 * preferences under the pack name. Tabs below 8 select on tap and report a null path, while tabs 8
 * and 9 hand taps to WaveTabClickListener and EmojiTabClickListener. startDownload fetches a pack
 * zip into the cache dir, unpacks it into the sticker dir, records the state and reports the
 * unpacked folder; on failure it clears the state so the icon returns.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;

import app.camera.listeners.EmojiTabClickListener;
import app.camera.listeners.WaveTabClickListener;
import app.effect.config.EffectConfigLoader;
import app.effect.download.EffectPaths;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.util.BroadcastHelper;
import common.utils.FileUtils;
import cool.ios.camera.R;

/**
 * The tab strip of the effect panel: tabs 0-6 the effect lists, 7 the sticker page, 8 the "wave"
 * and 9 the "emojis" sticker packs, which are downloaded on their first tap.
 */
public class CoolStickerTabAdapter extends RecyclerView.Adapter<CoolStickerTabAdapter.ViewHolder> {
    public interface OnStickerTabSelectListener {
        /**
         * path is null for plain tabs and is the unpacked pack folder after a download.
         */
        void onStickerTabSelected(View view, int tab, String path);
    }

    public final Context context;
    private final String[] names;
    public OnStickerTabSelectListener listener;
    /**
     * Starts at 0, so the first tab is coloured before any tap.
     */
    public int selectedPosition;
    /** A sticker pack tab was tapped. */
    public boolean tabClicked;

    public CoolStickerTabAdapter(Context context) {
        this.context = context;
        // The array length sets getItemCount, so tabs 8 and 9 exist only if it has at least ten
        // names.
        names = context.getResources().getStringArray(R.array.sticker_tab_names);
    }

    /** After an effect is picked, no pack tab tap is pending. */
    public void reset() {
        tabClicked = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(names[position]);
        holder.name.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.effect_selected) : Color.WHITE);
        // Tabs below 8 count as downloaded; a pack tab with no stored value gives null, so tab 8,
        // never fetched, shows the download icon and hides the spinner.
        String state = position >= 8 ? PreferenceManager.getDefaultSharedPreferences(context).getString(packName(position), null) : "downloaded";
        holder.iconView.setVisibility(state == null ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        holder.progressView.setVisibility("downloading".equals(state) ? View.VISIBLE : View.INVISIBLE);
        // Views are recycled, so the spinner is started or stopped on every bind to match the
        // state.
        if ("downloading".equals(state)) {
            holder.progressView.start();
        } else {
            holder.progressView.stop();
        }
        if (position == 9) {
            holder.itemView.setOnClickListener(new EmojiTabClickListener(this, position, holder));
        } else if (position == 8) {
            holder.itemView.setOnClickListener(new WaveTabClickListener(this, position, holder));
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onStickerTabSelected(holder.itemView, position, null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    /**
     * Only called for 8 and 9 here; any position other than 9 maps to wave.
     */
    private static String packName(int position) {
        return position == 9 ? "emojis" : "wave";
    }

    /**
     * Downloads sticker pack packName and unpacks it into the sticker dir (the zip holds a folder
     * packName); then the pack is "downloaded" and its tab opens. A failure lets the next tap retry.
     */
    public static void startDownload(final CoolStickerTabAdapter adapter, final ViewHolder holder, final int position, final String packName) {
        // The request is tagged with the pack name, and the zip is saved in the cache dir as
        // packName.zip.
        new GetRequest<File>(EffectConfigLoader.zipUrl(packName)).tag(packName).execute(
                new FileDownloadCallback(adapter.context.getCacheDir().getAbsolutePath(), packName + ".zip") {
                    @Override
                    public void onSuccess(DownloadResponse<File> response) {
                        holder.progressView.stop();
                        holder.progressView.setVisibility(View.INVISIBLE);
                        File stickerDir = new File(EffectPaths.getStickerDir());
                        try {
                            stickerDir.mkdirs();
                            // An unzip failure is routed to onError with a response carrying the
                            // file and the exception; the return keeps the pack from being marked
                            // downloaded.
                            FileUtils.unzip(response.body.getAbsolutePath(), stickerDir.getAbsolutePath());
                        } catch (IOException e) {
                            onError(new DownloadResponse<File>(response.body, e));
                            return;
                        }
                        // The zip is deleted only after it has unpacked.
                        response.body.delete();
                        BroadcastHelper.putString(adapter.context, packName, "downloaded");
                        // Selects the new tab and redraws, then opens it with the folder
                        // stickerDir/packName, for example the wave folder for tab 8.
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        if (adapter.listener != null) {
                            adapter.listener.onStickerTabSelected(holder.itemView, position, new File(stickerDir, packName).getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(DownloadResponse<File> response) {
                        // The base handling runs first, then the spinner is cleared.
                        super.onError(response);
                        holder.progressView.stop();
                        holder.progressView.setVisibility(View.INVISIBLE);
                        // The download icon comes back and the stored state is cleared, so the
                        // next tap can start over.
                        holder.iconView.setVisibility(View.VISIBLE);
                        BroadcastHelper.putString(adapter.context, packName, null);
                    }
                });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView iconView;
        public final RotateLoading progressView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.sticker_tab_name);
            iconView = itemView.findViewById(R.id.sticker_tab_download);
            progressView = itemView.findViewById(R.id.sticker_tab_loading);
        }
    }
}
