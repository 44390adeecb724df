package com.camera.function.main.openglfilter;

import android.content.Context;

import app.effect.config.OnlineEffectConfig;

/** The summer effects of the online config (tab 3); each cell's name is its state preference and folder. */
public class CoolOnlineSummerEffectAdapter extends EffectListAdapter {
    public CoolOnlineSummerEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameAt(int position) {
        return OnlineEffectConfig.summerEffectNames.get(position);
    }

    @Override
    protected String stateKey(int position) {
        return OnlineEffectConfig.summerEffectNames.get(position);
    }
}
