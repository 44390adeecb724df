package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import app.editimage.listener.filter.store.BaseLutFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.collage.photolib.collage.fragment.FilterListFragment;

import common.lut.LutFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A LUT filter group: position n > 0 looks its colours up in the LUT image lutPaths[n - 1], the
 * group's file files/OS13Camera/<group>/<group>_<n>.png, the folder the filter shop stores a group
 * in. A file not stored yet is copied there from the assets (lut/<group>/).
 */
public class BaseLutFilterAdapter extends BaseFilterAdapter {
    /** The filters built so far, by position. */
    public final SparseArray<LutFilter> lutFilters = new SparseArray<>();
    public final String[] lutPaths;

    public BaseLutFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment, String group,
            int namesId) {
        super(context, sourceImage, fragment, namesId);
        File folder = new File(context.getFilesDir(), "OS13Camera" + File.separator + group);
        folder.mkdirs();
        lutPaths = new String[filterNames.length - 1];
        for (int i = 0; i < lutPaths.length; i++) {
            String name = group + "_" + (i + 1) + ".png";
            File file = new File(folder, name);
            lutPaths[i] = file.getPath();
            if (!file.exists()) {
                try (InputStream in = context.getAssets().open("lut/" + group + "/" + name);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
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
