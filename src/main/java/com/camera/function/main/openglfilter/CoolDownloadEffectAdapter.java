/*
 * Lists downloaded effects by the names in items, where the names "delete" and "null" mark the
 * clear cell and the padding cells. No cell has a state key, so every cell binds as downloaded. A
 * tap on a named effect selects it and reports a ResourceInfo for its folder under effectDir. A
 * tap on "delete" clears the selection and reports null, and a tap on "null" does nothing.
 */
package com.camera.function.main.openglfilter;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.effect.download.ResourceInfo;
import cool.ios.camera.R;

/**
 * The downloaded effects (tab 0): cell 0 "delete" takes the effect off, then one cell per effect
 * folder, padded with "null" cells that do nothing.
 */
public class CoolDownloadEffectAdapter extends EffectListAdapter {
    public ArrayList<String> items = new ArrayList<>();

    public CoolDownloadEffectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected String nameAt(int position) {
        String name = items.get(position);
        // "delete" shows the no-effect label, "null" shows a blank label, and any other name is
        // shown as it is.
        return name.equals("delete") ? context.getString(R.string.effect_none) : name.equals("null") ? "" : name;
    }

    @Override
    protected String stateKey(int position) {
        return null;
    }

    @Override
    protected View.OnClickListener clickListener(ViewHolder holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = items.get(position);
                if (name.equals("null")) {
                    return;
                }
                // Clearing uses -1, the same no-selection value that clearSelection and the base
                // binding use.
                selectedPosition = name.equals("delete") ? -1 : position;
                if (listener != null) {
                    listener.onEffectSelected(name.equals("delete") ? null
                            : new ResourceInfo(name, 3, new File(effectDir, name).getPath(), name, "effect"));
                }
                notifyDataSetChanged();
            }
        };
    }
}
