package effect.store.support;

import cool.ios.camera.R;

/** Drawable ids of the effect store; each equals its R.drawable id. */
public final class DrawableIds {
    public static final int effect_place_holder_icon = R.drawable.effect_place_holder_icon;
}
