/*
 * Builds vintage previews by chaining two colour matrices for each filter position and passing the
 * result to the base adapter's recolor. A click at a position goes to a
 * VintageFilterClickListener. Both arrays are indexed by position, so each holds one entry per
 * filter, and a position outside 0 to 4 throws.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import app.editimage.listener.filter.local.VintageFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.collage.photolib.collage.fragment.FilterListFragment;

import cool.ios.camera.R;

/** Vintage filters: the photo's colours faded and warmed by a colour matrix per position. */
public class VintageFilterAdapter extends BaseFilterAdapter {
    /**
     * Saturation for each position: 1 keeps the photo's colours and 0 turns it grey.
     */
    private static final float[] SATURATION = {1f, 0.2f, 0.5f, 0f, 0.7f};
    /**
     * Red, green and blue gains for each position, applied after the saturation step; {1f, 1f, 1f}
     * leaves the channels as they are.
     */
    private static final float[][] WARMTH = {{1f, 1f, 1f}, {1.1f, 0.95f, 0.75f}, {1.05f, 1f, 0.85f},
            {1f, 1f, 1f}, {1.15f, 1f, 0.8f}};

    public VintageFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment) {
        super(context, sourceImage, fragment, R.array.collage_filter_vintage_names);
    }

    public static Bitmap age(Bitmap photo, int position) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(SATURATION[position]);
        ColorMatrix warmth = new ColorMatrix();
        warmth.setScale(WARMTH[position][0], WARMTH[position][1], WARMTH[position][2], 1f);
        // postConcat makes the gains run after the desaturation. For position 1, a pixel is first
        // moved 80% of the way toward grey, then its red is raised 10% and its blue lowered 25%.
        matrix.postConcat(warmth);
        return recolor(photo, new ColorMatrixColorFilter(matrix));
    }

    @Override
    protected View.OnClickListener createClickListener(int position) {
        return new VintageFilterClickListener(this, position);
    }

    @Override
    protected Bitmap filter(Bitmap photo, int position) {
        return age(photo, position);
    }
}
