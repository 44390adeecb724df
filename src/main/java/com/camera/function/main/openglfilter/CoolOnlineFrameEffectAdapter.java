package com.camera.function.main.openglfilter;

import android.content.Context;

import app.effect.config.OnlineEffectConfig;

/** The frame effects of the online config (tab 5); each cell's name is its state preference and folder. */
public class CoolOnlineFrameEffectAdapter extends EffectListAdapter {
    public CoolOnlineFrameEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameAt(int position) {
        return OnlineEffectConfig.frameEffectNames.get(position);
    }

    @Override
    protected String stateKey(int position) {
        return OnlineEffectConfig.frameEffectNames.get(position);
    }
}
