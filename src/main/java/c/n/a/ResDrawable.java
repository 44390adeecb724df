package c.n.a;

import cool.ios.camera.R;

/** Drawable ids of the background store; each equals its R.drawable id. */
public final class ResDrawable {
    public static final int sticker_place_holder_icon = R.drawable.sticker_place_holder_icon;
}
