package effect.store.support;

import cool.ios.camera.R;

/** Layout ids of the effect library screens; each equals its R.layout id. */
public final class LayoutIds {
    public static final int effect_item = R.layout.effect_item;
    public static final int activity_effect_store = R.layout.activity_effect_store;
    public static final int view_effect_store_item = R.layout.view_effect_store_item;
    public static final int dialog_base_download = R.layout.dialog_base_download;
}
