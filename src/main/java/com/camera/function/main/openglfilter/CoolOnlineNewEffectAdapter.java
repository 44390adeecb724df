/*
 * Lists the new effects of the online config. Each cell is keyed by its name for the state
 * preference and folder, and by a parallel id list for the red-point preference and the click
 * listener. setData must be given ids that match the icons, because binding reads an id at every
 * shown position. startDownload shows the base dialog and fetches the zip from the config's path
 * for that position through a NewEffectDownloadCallback.
 */
package com.camera.function.main.openglfilter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

import app.effect.config.OnlineEffectConfig;
import app.effect.listeners.NewEffectCancelClickListener;
import app.effect.listeners.NewEffectDismissListener;
import app.effect.listeners.NewEffectDownloadCallback;
import app.effect.listeners.NewEffectItemClickListener;

/** The "new" effects of the online config (tab 2); the first newItemCount cells carry a red point until tapped. */
public class CoolOnlineNewEffectAdapter extends EffectListAdapter {
    /** The effect of each cell: its state preference and folder name. */
    public final ArrayList<String> effectNames = new ArrayList<>();
    /**
     * The id at index i belongs to cell i; it is parsed as an int for the click listener and forms
     * the new_red_point_ preference key.
     */
    private final ArrayList<String> ids = new ArrayList<>();

    public CoolOnlineNewEffectAdapter(Context context) {
        super(context);
    }

    public void setData(ArrayList<String> icons, ArrayList<String> ids) {
        effectNames.clear();
        // The names come from the config rather than from the arguments, so the config's list must
        // line up with the icons given here.
        effectNames.addAll(OnlineEffectConfig.newEffectNames);
        this.ids.clear();
        this.ids.addAll(ids);
        setData(icons);
    }

    @Override
    protected String nameAt(int position) {
        return effectNames.get(position);
    }

    @Override
    protected String stateKey(int position) {
        return effectNames.get(position);
    }

    @Override
    protected boolean showsBadge(int position) {
        // A badge shows only among the first newItemCount cells, and only until that id's
        // preference is "clear". For example, a newItemCount of 3 can badge cells 0 to 2 at most.
        return position < OnlineEffectConfig.newItemCount
                && !"clear".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("new_red_point_" + ids.get(position), null));
    }

    @Override
    protected View.OnClickListener clickListener(ViewHolder holder, int position) {
        return new NewEffectItemClickListener(this, position, holder, Integer.parseInt(ids.get(position)));
    }

    /** Shows the download dialog and fetches the effect's zip, tagged with its position. */
    public static void startDownload(CoolOnlineNewEffectAdapter adapter, ViewHolder holder, int position, String effectName) {
        adapter.showDownloadDialog(position);
        // The dismiss listener is set after showDownloadDialog because that call replaces the
        // dialog field.
        adapter.dialog.setOnDismissListener(new NewEffectDismissListener(adapter));
        adapter.closeView().setOnClickListener(new NewEffectCancelClickListener(adapter, position, holder, effectName));
        // The request is tagged with the position, the same value the cancel path uses to find the
        // task.
        new GetRequest<File>(OnlineEffectConfig.newEffectPaths.get(position)).tag(position).execute(
                new NewEffectDownloadCallback(adapter, adapter.downloadDir(), effectName + ".zip", holder, effectName,
                        position, adapter.messageView(), adapter.progressBar(), System.currentTimeMillis()));
    }
}
