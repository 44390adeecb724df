package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.editimage.listener.filter.local.ArtFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.collage.photolib.collage.fragment.FilterListFragment;

import cool.ios.camera.R;

/** Art filters: a texture (assets filters/art/art_<position>.png) overlaid on the photo. */
public class ArtFilterAdapter extends BaseFilterAdapter {
    public static final PorterDuff.Mode BLEND_MODE = PorterDuff.Mode.OVERLAY;
    /** The texture of the last tapped filter. */
    public BitmapDrawable filterDrawable;

    public ArtFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment) {
        super(context, sourceImage, fragment, R.array.collage_filter_art_names);
    }

    /** The texture of the filter at position; null for the original. */
    public Bitmap getFilterBitmap(int position) {
        return position == 0 ? null : readAsset("filters/art/art_" + position + ".png");
    }

    @Override
    protected View.OnClickListener createClickListener(int position) {
        return new ArtFilterClickListener(this, position);
    }

    @Override
    protected Bitmap filter(Bitmap photo, int position) {
        return blend(photo, getFilterBitmap(position), BLEND_MODE);
    }
}
