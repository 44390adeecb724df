/*
 * Binds the LUT base adapter to the seaside_a group and its name array, so the group's LUT files
 * are stored, or copied from the assets, when this adapter is built.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.collage.photolib.collage.fragment.FilterListFragment;

import cool.ios.camera.R;

/** The LUT group seaside_a. */
public class SeasideAFilterAdapter extends BaseLutFilterAdapter {
    public SeasideAFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment) {
        super(context, sourceImage, fragment, FilterShop.FilterGroupLocalDirectory.seaside_a,
                R.array.collage_filter_seaside_a_names);
    }
}
