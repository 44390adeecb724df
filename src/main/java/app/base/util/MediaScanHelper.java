package app.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Constructing it asks the media scanner to scan the file at path. */
public class MediaScanHelper {

    public MediaScanHelper(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
