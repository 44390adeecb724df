/*
 * Binds the LUT base adapter to the stilllife_c group and its name array, so the group's LUT files
 * are stored, or copied from the assets, when this adapter is built.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.collage.photolib.collage.fragment.FilterListFragment;

import cool.ios.camera.R;

/** The LUT group stilllife_c. */
public class StilllifeCFilterAdapter extends BaseLutFilterAdapter {
    public StilllifeCFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment) {
        super(context, sourceImage, fragment, FilterShop.FilterGroupLocalDirectory.stilllife_c,
                R.array.collage_filter_stilllife_c_names);
    }
}
