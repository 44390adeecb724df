package c.n.a;

import cool.ios.camera.R;

/** String ids of the background store; each equals its R.string id. */
public final class ResString {
    public static final int no_network_tip = R.string.no_network_tip;
}
