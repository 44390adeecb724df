/*
 * Lists the bundled effect resources by marker name and reads their folders from the local effect
 * directory. There is no state key, so every cell binds as downloaded. A tap selects the cell and
 * reports its folder only if that folder exists, so an effect that is not yet unpacked ignores
 * taps.
 */
package com.camera.function.main.openglfilter;

import android.content.Context;
import android.view.View;

import java.io.File;

import a.a.b.b.g.BundledResources;
import app.effect.download.EffectPaths;
import app.effect.download.ResourceInfo;

/** The effects bundled with the app (tab 1), unpacked by ResourceUnpacker into the local effect dir. */
public class CoolLocalEffectAdapter extends EffectListAdapter {
    public CoolLocalEffectAdapter(Context context) {
        super(context);
        // Replaces the base class's default online directory, so both taps and folder checks use
        // the local one.
        effectDir = EffectPaths.getLocalEffectDir();
    }

    @Override
    public int getItemCount() {
        return BundledResources.effectResources.length;
    }

    @Override
    protected String nameAt(int position) {
        return BundledResources.effectResources[position].markerName;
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
                File folder = new File(effectDir, nameAt(position));
                if (!folder.isDirectory()) {
                    return;
                }
                selectedPosition = position;
                if (listener != null) {
                    listener.onEffectSelected(new ResourceInfo(folder.getName(), 3, folder.getPath(), folder.getName(), "effect"));
                }
                notifyDataSetChanged();
            }
        };
    }
}
