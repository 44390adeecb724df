package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import app.editimage.listener.filter.store.BaseLutFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGroupInfo;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.collage.photolib.collage.fragment.FilterListFragment;

import common.lut.LutFilter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * A LUT filter group: position n > 0 looks its colours up in the LUT image lutPaths[n - 1], the
 * group's files where the filter shop stores them (FilterShop.getFilterGroupPaths). A file not
 * stored yet is copied there from the assets (lut/<group>/).
 */
public class BaseLutFilterAdapter extends BaseFilterAdapter {
    /** The filters built so far, by position. */
    public final SparseArray<LutFilter> lutFilters = new SparseArray<>();
    public final String[] lutPaths;

    public BaseLutFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment,
            FilterShop.FilterGroupLocalDirectory group, int namesId) {
        super(context, sourceImage, fragment, namesId);
        FilterGroupInfo info = new FilterGroupInfo();
        info.localDirectory = group.name();
        lutPaths = FilterShop.getFilterGroupPaths(info).toArray(new String[0]);
        for (String path : lutPaths) {
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open("lut/" + group + "/" + file.getName())) {
                    Files.copy(in, file.toPath());
                } catch (IOException e) {
                    Log.w("BaseLutFilterAdapter", "cannot store " + file, e);
                    file.delete();
                }
            }
        }
    }

    /** Hands the filter of position (null for the original) to the filter listener. */
    public void applyLutFilter(LutFilter filter, int position, String name) {
        filterListener.applyLutFilter(filter, position, name);
    }

    @Override
    protected View.OnClickListener createClickListener(int position) {
        return new BaseLutFilterClickListener(this, position);
    }

    /** Filters are built when tapped, so the preview shows once its filter was tapped. */
    @Override
    protected Bitmap filter(Bitmap photo, int position) {
        LutFilter filter = lutFilters.get(position);
        return filter == null ? null : filter.apply(photo);
    }
}
