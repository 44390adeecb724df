/*
 * Base class for the effect panel's lists. Subclasses supply labels and state keys, and may
 * override the count, icons, badge and tap handling. Binding reads each cell's state preference: a
 * missing value shows the download icon and possibly a badge, "downloading" shows a spinner, and a
 * null key counts as downloaded. A default tap goes to tapItem, which selects a downloaded folder,
 * resets a missing one, or starts a download with a dialog. The dialog field holds the latest
 * dialog, which messageView, progressBar and closeView read, so showDownloadDialog must run before
 * them.
 */
package com.camera.function.main.openglfilter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.base.common.loading.RotateLoading;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

import app.effect.config.EffectConfigLoader;
import app.effect.config.OnlineEffectConfig;
import app.effect.download.EffectPaths;
import app.effect.download.ResourceInfo;
import app.effect.download.ResourceUnpacker;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;
import app.ui.toast.ToastUtils;
import app.util.BroadcastHelper;
import common.util.NetworkUtils;
import cool.ios.camera.R;

/**
 * What the effect lists of the camera's effect panel share: a row of cells (icon, name, the
 * highlighted selection) with the download look (download icon, "new" badge, spinner) driven by
 * the state preference of each cell (null, "downloading" or "downloaded"), and the download dialog.
 */
public abstract class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.ViewHolder> {
    public interface OnEffectSelectedListener {
        void onEffectSelected(ResourceInfo info);
    }

    public final Context context;
    /**
     * Told of each selection; while it is null, taps still change the highlight but report
     * nothing.
     */
    public OnEffectSelectedListener listener;
    /** The progress dialog of the running download. */
    public Dialog dialog;
    /** Where the downloaded effects are unpacked, one folder per effect. */
    public String effectDir = EffectPaths.getOnlineEffectDir();
    /**
     * -1 means no cell is highlighted; binding compares every position against this value.
     */
    public int selectedPosition = -1;
    /**
     * Icon URLs in cell order, refilled by setData, so later changes to the caller's list do not
     * reach this one.
     */
    public final ArrayList<String> icons = new ArrayList<>();

    protected EffectListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        // Rebinds every cell, which re-reads each state preference as well as the icons.
        notifyDataSetChanged();
    }

    /** By default one cell per icon. */
    @Override
    public int getItemCount() {
        return icons.size();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The cell's effect folder is gone: nothing stays selected. */
    public void resetItemState() {
        clearSelection();
    }

    /** The cell's label. */
    protected abstract String nameAt(int position);

    /** The state preference of the cell (also its folder name), or null for a cell with nothing to download. */
    protected abstract String stateKey(int position);

    /** By default a tap selects or downloads the cell from the online config's base, with the common cancel and dismiss. */
    protected View.OnClickListener clickListener(final ViewHolder holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = stateKey(position);
                // The zip URL comes from the same key that names the preference and the folder, so
                // all three stay in step.
                tapItem(holder, position, key, EffectConfigLoader.zipUrl(key), null, null);
            }
        };
    }

    protected String iconAt(int position) {
        // Positions beyond the icon list give null, which binds as an empty image.
        return position < icons.size() ? icons.get(position) : null;
    }

    protected boolean showsBadge(int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(nameAt(position));
        String icon = iconAt(position);
        if (icon == null || icon.isEmpty()) {
            holder.icon.setImageDrawable(null);
        } else {
            // Glide loads the icon asynchronously into this holder's image view.
            Glide.with(context).load(icon).into(holder.icon);
        }
        holder.selectView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        String key = stateKey(position);
        // A null key skips the preference and counts as downloaded, so the cell never shows a
        // download icon or a spinner; the scene list's no-scene cell works this way.
        String state = key == null ? "downloaded" : PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        boolean downloading = "downloading".equals(state);
        // Only a missing preference shows the download icon; any other value, such as
        // "downloaded", hides it.
        holder.downloadIcon.setVisibility(state == null ? View.VISIBLE : View.GONE);
        // A badge needs both a missing state and the subclass's showsBadge to return true.
        holder.badgeView.setVisibility(state == null && showsBadge(position) ? View.VISIBLE : View.GONE);
        holder.progressView.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            holder.progressView.start();
        } else {
            holder.progressView.stop();
        }
        // The listener is rebuilt on each bind so it carries this bind's position and holder.
        holder.itemView.setOnClickListener(clickListener(holder, position));
    }

    /** Shows the download dialog of a cell: its icon, the status line, the progress bar and the close control. */
    protected Dialog showDownloadDialog(int position) {
        // Each call replaces the dialog field, so messageView, progressBar and closeView always
        // read the newest dialog.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_base_download);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside touches do not close the dialog; only the close control or code
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        String icon = iconAt(position);
        if (icon != null && !icon.isEmpty()) {
            Glide.with(context).load(icon).into((ImageView) dialog.findViewById(R.id.logo));
        }
        dialog.show();
        return dialog;
    }

    protected MarqueeTextView messageView() {
        return dialog.findViewById(R.id.content);
    }

    protected NumberProgressBar progressBar() {
        return dialog.findViewById(R.id.number_bar);
    }

    protected View closeView() {
        return dialog.findViewById(R.id.close);
    }

    /** Where a zip is saved while it downloads; it is deleted once unpacked. */
    protected String downloadDir() {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * A tap on a cell of a list that has no tap listener of its own: a downloaded effect is picked,
     * one whose folder is gone is reset, and a missing one is downloaded (cancel and dismiss as given,
     * or the same as the new-effect list's).
     */
    protected void tapItem(final ViewHolder holder, final int position, final String key, String url,
                           View.OnClickListener cancel, DialogInterface.OnDismissListener dismiss) {
        // The state is read from the default preferences on each tap rather than cached, so it
        // reflects what the callbacks wrote.
        String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        File folder = new File(effectDir, key);
        if ("downloaded".equals(state)) {
            // The preference can say downloaded after the folder is gone, so the folder check
            // decides between selecting and resetting.
            if (folder.isDirectory()) {
                selectedPosition = position;
                if (listener != null) {
                    listener.onEffectSelected(new ResourceInfo(key, 3, folder.getPath(), key, "effect"));
                }
                notifyDataSetChanged();
            } else {
                resetItemState();
                // Clearing the key returns the cell to not downloaded, so the next tap starts a
                // download.
                BroadcastHelper.putString(context, key, null);
            }
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.makeText(context, "No network", Toast.LENGTH_SHORT).show();
        } else if (state == null) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            // The cell is marked downloading before the request starts, so any rebind in the
            // meantime keeps the spinner.
            BroadcastHelper.putString(context, key, "downloading");
            showDownloadDialog(position);
            dialog.setOnDismissListener(dismiss != null ? dismiss : new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The default dismiss sends start_sleep_timer, which pairs with the
                    // stop_sleep_timer sent when the download begins.
                    BroadcastHelper.sendLocalBroadcast("start_sleep_timer", LocalBroadcastManager.getInstance(context));
                }
            });
            closeView().setOnClickListener(cancel != null ? cancel : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancels by position, the same value the request is tagged with.
                    DownloadTaskManager.instance.cancelTask(position);
                    // restoreLook clears the state and rebinds, so the cell can be downloaded
                    // again.
                    restoreLook(holder, key);
                }
            });
            // messageView and progressBar are read now, from the dialog just shown, and kept by
            // the callback.
            new GetRequest<File>(url).tag(position).execute(new ItemDownloadCallback(holder, key, position, messageView(), progressBar()));
            BroadcastHelper.sendLocalBroadcast("stop_sleep_timer", LocalBroadcastManager.getInstance(context));
        }
    }

    private void restoreLook(ViewHolder holder, String key) {
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        // A null state makes the cell bind with the download icon again on the next rebind.
        BroadcastHelper.putString(context, key, null);
        notifyDataSetChanged();
    }

    /** The download of a cell that tapItem started: the same steps as the new-effect list's callback. */
    private class ItemDownloadCallback extends FileDownloadCallback {
        private final ViewHolder holder;
        private final String key;
        private final int position;
        /**
         * The message and bar are kept here rather than read through the dialog field, because a
         * later showDownloadDialog replaces that field.
         */
        private final MarqueeTextView message;
        private final NumberProgressBar bar;

        ItemDownloadCallback(ViewHolder holder, String key, int position, MarqueeTextView message, NumberProgressBar bar) {
            // Saves into the cache directory as the key plus .zip, for example glasses_2.zip.
            super(downloadDir(), key + ".zip");
            this.holder = holder;
            this.key = key;
            this.position = position;
            this.message = message;
            this.bar = bar;
        }

        @Override
        public void onError(DownloadResponse<File> response) {
            super.onError(response);
            message.setText("The server is busy, please try later");
            // On failure the task is cancelled, the partly written zip is deleted and the cell
            // returns to not downloaded.
            DownloadTaskManager.instance.cancelTask(position);
            new File(destDir, destFileName).delete();
            // needsRefresh is set on failure and cleared on success.
            OnlineEffectConfig.needsRefresh = true;
            restoreLook(holder, key);
        }

        @Override
        public void onSuccess(DownloadResponse<File> response) {
            holder.progressView.setVisibility(View.GONE);
            holder.progressView.stop();
            // The zip is unpacked before the state becomes "downloaded" and deleted afterwards;
            // the reported folder is effectDir/key.
            ResourceUnpacker.extractLocalZip(context, response.body.getAbsolutePath());
            BroadcastHelper.putString(context, key, "downloaded");
            response.body.delete();
            OnlineEffectConfig.needsRefresh = false;
            // A finished download selects its cell, the same as tapping a downloaded effect.
            selectedPosition = position;
            if (listener != null) {
                listener.onEffectSelected(new ResourceInfo(key, 3, new File(effectDir, key).getPath(), key, "effect"));
            }
            notifyDataSetChanged();
            // Dismissing the dialog runs its dismiss listener, which is the start_sleep_timer
            // broadcast unless a custom one was given.
            dialog.dismiss();
        }

        @Override
        public void onProgress(Progress progress) {
            bar.setProgress(BroadcastHelper.mapProgress(progress.currentSize, progress.totalSize, 1f, 100f));
            // The downloaded message appears once the current size reaches the total.
            if (progress.currentSize == progress.totalSize) {
                message.setText(context.getString(R.string.downloaded));
            }
        }
    }

    /**
     * Holds the views of one item_camera_effect row, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final View selectView;
        public final ImageView downloadIcon;
        public final View badgeView;
        public final RotateLoading progressView;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.effect_icon);
            name = itemView.findViewById(R.id.effect_name);
            selectView = itemView.findViewById(R.id.effect_select);
            downloadIcon = itemView.findViewById(R.id.effect_download);
            badgeView = itemView.findViewById(R.id.effect_badge);
            progressView = itemView.findViewById(R.id.effect_loading);
        }
    }
}
