package app.edit.res;

import cool.ios.camera.R;

/** Drawable ids of the filter tabs. */
public final class Drawables {
    public static final int item_tab_bg = R.drawable.item_tab_bg;
    public static final int item_tab_select_bg = R.drawable.item_tab_select_bg;
}
