/*
 * Lists the glasses effects of the online config. Each cell's state preference and folder are
 * keyed as glasses_ plus its one-based number, so cell 0 uses glasses_1 and the zip URL built from
 * it. Taps go through the base tapItem with glasses-specific cancel and dismiss listeners.
 */
package com.camera.function.main.openglfilter;

import android.content.Context;
import android.view.View;

import app.effect.config.EffectConfigLoader;
import app.effect.config.OnlineEffectConfig;
import app.effect.listeners.GlassesDismissListener;
import app.effect.listeners.GlassesCancelClickListener;

/** The glasses of the online config (tab 6); cell p is glasses p + 1, kept under "glasses_" + (p + 1). */
public class CoolOnlineGlassesEffectAdapter extends EffectListAdapter {
    public CoolOnlineGlassesEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameAt(int position) {
        // Cells beyond the end of the name list, which happens when there are more icons than
        // names, get an empty label.
        return position < OnlineEffectConfig.glassesEffectNames.size() ? OnlineEffectConfig.glassesEffectNames.get(position) : "";
    }

    @Override
    protected String stateKey(int position) {
        return "glasses_" + (position + 1);
    }

    @Override
    protected View.OnClickListener clickListener(final ViewHolder holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = stateKey(position);
                tapItem(holder, position, key, EffectConfigLoader.zipUrl(key),
                        new GlassesCancelClickListener(CoolOnlineGlassesEffectAdapter.this, position, holder, position + 1),
                        new GlassesDismissListener(CoolOnlineGlassesEffectAdapter.this));
            }
        };
    }
}
