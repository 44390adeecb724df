package com.camera.function.main.openglfilter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.lzy.okgo.request.GetRequest;

import java.io.File;

import app.effect.config.EffectConfigLoader;
import app.effect.config.OnlineEffectConfig;
import app.effect.listeners.ScenesCancelClickListener;
import app.effect.listeners.ScenesDownloadCallback;
import app.effect.listeners.ScenesItemClickListener;
import cool.ios.camera.R;

/**
 * The scenes of the online config (tab 4). Cell 0 is "no scene"; cell N is scene N, kept under the
 * state preference and folder "scenes_N".
 */
public class CoolOnlineScenesEffectAdapter extends EffectListAdapter {
    public CoolOnlineScenesEffectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return icons.size() + 1;
    }

    @Override
    protected String iconAt(int position) {
        return position == 0 ? null : super.iconAt(position - 1);
    }

    @Override
    protected String nameAt(int position) {
        if (position == 0) {
            return context.getString(R.string.effect_none);
        }
        return position <= OnlineEffectConfig.scenesEffectNames.size() ? OnlineEffectConfig.scenesEffectNames.get(position - 1) : "";
    }

    @Override
    protected String stateKey(int position) {
        return position == 0 ? null : "scenes_" + position;
    }

    @Override
    protected boolean showsBadge(int position) {
        return position > 12 && !"clear".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("scenes_red_point_" + position, null));
    }

    @Override
    protected View.OnClickListener clickListener(ViewHolder holder, int position) {
        return new ScenesItemClickListener(this, position, holder);
    }

    /**
     * Shows the download dialog and fetches scene itemId (the cell's position, also the request
     * tag) as scenes_ITEMID.zip (its state key), the folder its callbacks read; downloadIndex is its index in the
     * config's scene list, whose names are the labels.
     */
    public static void startDownload(CoolOnlineScenesEffectAdapter adapter, ViewHolder holder, int downloadIndex, int itemId) {
        adapter.showDownloadDialog(itemId);
        adapter.closeView().setOnClickListener(new ScenesCancelClickListener(adapter, itemId, holder, itemId));
        String key = adapter.stateKey(itemId);
        new GetRequest<File>(EffectConfigLoader.zipUrl(key)).tag(itemId).execute(
                new ScenesDownloadCallback(adapter, adapter.downloadDir(), key + ".zip", holder, itemId,
                        adapter.messageView(), itemId, adapter.progressBar(), System.currentTimeMillis()));
    }
}
