/*
 * Builds the fruit filter list, where each position's colour, read from a resource array, tints
 * the preview photo by multiplying its channels. BaseFilterAdapter calls filter to make the
 * previews, and FruitFilterClickListener handles taps.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.view.View;

import app.editimage.listener.filter.local.FruitFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.collage.photolib.collage.fragment.FilterListFragment;

import java.util.ArrayList;
import java.util.List;

import cool.ios.camera.R;

/** Fruit filters: a fruit colour multiplied into the photo (white for the original). */
public class FruitFilterAdapter extends BaseFilterAdapter {
    public final List<Integer> filterItems = new ArrayList<>();

    public FruitFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment) {
        super(context, sourceImage, fragment, R.array.collage_filter_fruit_names);
        // Colour i goes with name i, so the colours array needs at least as many entries as the
        // names array.
        for (int color : context.getResources().getIntArray(R.array.collage_filter_fruit_colors)) {
            filterItems.add(color);
        }
    }

    public static Bitmap tint(Bitmap photo, Integer color) {
        // Multiplies each channel by the colour's channel / 255 and adds nothing. For example,
        // 0xFFFF8000 keeps red, roughly halves green and clears blue.
        return recolor(photo, new LightingColorFilter(color, 0));
    }

    @Override
    protected View.OnClickListener createClickListener(int position) {
        return new FruitFilterClickListener(this, position);
    }

    @Override
    protected Bitmap filter(Bitmap photo, int position) {
        return tint(photo, filterItems.get(position));
    }
}
