package c.n.a;

import cool.ios.camera.R;

/** View ids of the background store screen, its grid cell and its download dialog; each equals its R.id id. */
public final class ResId {
    public static final int back_btn = R.id.back_btn;
    public static final int loading_bg = R.id.loading_bg;
    public static final int bg_list = R.id.bg_list;
    public static final int logo = R.id.logo;
    public static final int close = R.id.close;
    public static final int content = R.id.content;
    public static final int number_bar = R.id.number_bar;
    public static final int item_bg = R.id.item_bg;
    public static final int item = R.id.item;
    public static final int item_select = R.id.item_select;
    public static final int prime_icon_layout = R.id.prime_icon_layout;
    public static final int prime_icon = R.id.prime_icon;
}
