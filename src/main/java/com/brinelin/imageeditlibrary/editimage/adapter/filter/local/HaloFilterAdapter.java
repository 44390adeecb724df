package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.editimage.listener.filter.local.HaloFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.collage.photolib.collage.fragment.FilterListFragment;

import cool.ios.camera.R;

/** Halo filters: a light texture (assets filters/halo/halo_<position>.png) screened onto the photo. */
public class HaloFilterAdapter extends BaseFilterAdapter {
    public static final PorterDuff.Mode BLEND_MODE = PorterDuff.Mode.SCREEN;
    /** The texture of the last tapped filter. */
    public BitmapDrawable filterDrawable;

    public HaloFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment) {
        super(context, sourceImage, fragment, R.array.collage_filter_halo_names);
    }

    /** The texture of the filter at position; null for the original. */
    public Bitmap getFilterBitmap(int position) {
        return position == 0 ? null : readAsset("filters/halo/halo_" + position + ".png");
    }

    @Override
    protected View.OnClickListener createClickListener(int position) {
        return new HaloFilterClickListener(this, position);
    }

    @Override
    protected Bitmap filter(Bitmap photo, int position) {
        return blend(photo, getFilterBitmap(position), BLEND_MODE);
    }
}
