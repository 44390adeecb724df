package com.brinelin.imageeditlibrary.editimage.adapter.filter;

import android.graphics.drawable.BitmapDrawable;

import common.lut.LutFilter;

/** Receives the filter tapped in a filter list and applies it; position 0 of each list is the original. */
public interface FilterListener {
    /** Called before every apply: a filter still running is dropped. */
    void prepareFilter();

    /** texture: the art filter's texture, overlaid on the photos (no bitmap for the original). */
    void applyArtFilter(BitmapDrawable texture, int position, String name);

    /** color: the fruit filter's tint, multiplied into the photos. */
    void applyFruitFilter(Integer color, int position, String name);

    /** texture: the halo filter's light, screened onto the photos (no bitmap for the original). */
    void applyHaloFilter(BitmapDrawable texture, int position, String name);

    void applyVintageFilter(int position, String name);

    /** filter: the colour lookup to apply, null for the original. */
    void applyLutFilter(LutFilter filter, int position, String name);
}
