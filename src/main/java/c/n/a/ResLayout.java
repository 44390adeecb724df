package c.n.a;

import cool.ios.camera.R;

/** Layout ids of the background store; each equals its R.layout id. */
public final class ResLayout {
    public static final int activity_background_store = R.layout.activity_background_store;
    public static final int view_background_store_item = R.layout.view_background_store_item;
    public static final int dialog_base_download = R.layout.dialog_base_download;
}
