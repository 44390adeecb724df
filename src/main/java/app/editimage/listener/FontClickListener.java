/*
 * Handles a tap on one font row. A font already stored on the device is selected at once and
 * passed to the adapter's listener. Otherwise, when the network is up, the font file is
 * downloaded, and the row's loading spinner and download icon follow its progress through the
 * callback. Selection lives in the adapter's selectedPosition, and the adapter is redrawn after
 * each change.
 */
package app.editimage.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.R;
import app.download.Downloader;
import app.editimage.resource.font.DownloadCallback;
import app.editimage.resource.font.FontStore;
import common.util.NetworkUtils;
import app.ui.toast.ToastUtils;

import com.brinelin.imageeditlibrary.editimage.adapter.FontListAdapter;

public class FontClickListener implements View.OnClickListener {

    public final FontListAdapter adapter;
    public final int position;
    /**
     * View holder of the tapped row; the download callback updates its spinner and icon.
     */
    public final FontListAdapter.FontViewHolder holder;

    public FontClickListener(FontListAdapter adapter, int position, FontListAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The application context is used for the storage, network and download calls, while the
        // toast below uses the adapter's own context.
        Context context = adapter.context.getApplicationContext();
        if (FontStore.isFontDownloaded(context, position)) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();

            FontListAdapter.FontActionListener fontActionListener = adapter.fontActionListener;
            if (null != fontActionListener) {
                // fonts is indexed by the same position as the FontStore arrays.
                fontActionListener.onFontSelected(position, adapter.fonts[position]);
            }
        } else {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Any exception from showing the toast is ignored, and the tap ends without
                // starting a download.
                try {
                    ToastUtils.makeText(adapter.context, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                return;
            }
            // The target directory string is the files directory's path followed directly by
            // FontStore.fontDir; the URL and file name come from FontStore's arrays at this
            // position.
            Downloader.download(context, FontStore.fontUrls[position],
                    context.getFilesDir() + FontStore.fontDir,
                    FontStore.fontFileNames[position],
                    FontStore.fontFileNames[position],
                    new DownloadCallback() {
                        @Override
                        public void onStart() {
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loadingView.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.stop();
                            holder.downloadIcon.setVisibility(View.GONE);
                            // After a successful download the row is selected, but the listener
                            // gets onFontDownloaded rather than onFontSelected.
                            adapter.selectedPosition = position;
                            adapter.notifyDataSetChanged();

                            FontListAdapter.FontActionListener fontActionListener = adapter.fontActionListener;
                            if (null != fontActionListener) {
                                fontActionListener.onFontDownloaded(position);
                            }
                        }

                        @Override
                        public void onFailure() {
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.stop();

                            // The download icon returns to view; selection and listener are left
                            // unchanged.
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    , adapter.activity
            );
        }
    }
}
