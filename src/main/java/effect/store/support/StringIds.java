package effect.store.support;

import cool.ios.camera.R;

/** String ids of the effect store; each equals its R.string id. */
public final class StringIds {
    public static final int no_network_tip = R.string.no_network_tip;
}
