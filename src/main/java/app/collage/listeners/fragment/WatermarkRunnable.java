/*
 * Selects entry 1 in the fragment's sticker type adapter, redraws the list, and asks the adapter's
 * host to load stickers from the "stickers/watermark" path with 1 as the second argument. It does
 * nothing while the adapter is null.
 */
package app.collage.listeners.fragment;

import com.collage.photolib.collage.fragment.StirckerFragment;

public class WatermarkRunnable implements Runnable {
    public final StirckerFragment fragment;

    public WatermarkRunnable(StirckerFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        if (fragment.stickerTypeAdapter != null) {
            fragment.stickerTypeAdapter.selectedIndex = 1;
            fragment.stickerTypeAdapter.notifyDataSetChanged();
            fragment.stickerTypeAdapter.host.loadStickers("stickers/watermark", 1);
        }
    }
}
