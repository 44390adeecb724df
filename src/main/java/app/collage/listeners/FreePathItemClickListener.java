/*
 * Handles a tap on a free-path template item. It moves the adapter's selection to this item and
 * reaches the owning PuzzleActivity through the adapter's listener. It then switches the activity
 * to free-path mode (collageMode 2), shows only the collage layout view, and applies the tapped
 * layout model to that view. A local broadcast "receiver_free_path_item_click" goes out through
 * the adapter's context on every tap, whether or not a listener is set.
 */
package app.collage.listeners;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.service.core.events.InteractionState;
import app.util.BroadcastHelper;

import com.collage.photolib.FreePath.model.CollageLayoutModel;
import com.collage.photolib.collage.FreePathAdapter;
import com.collage.photolib.collage.PuzzleActivity;

/**
 * 自由模板item的点击事件
 */
public class FreePathItemClickListener implements View.OnClickListener {
    public final FreePathAdapter adapter;
    public final int position;
    public final CollageLayoutModel layoutModel;

    public FreePathItemClickListener(FreePathAdapter adapter, int position, CollageLayoutModel layoutModel) {
        this.adapter = adapter;
        this.position = position;
        this.layoutModel = layoutModel;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();
        // The selection is stored before the second refresh, so the adapter redraws its rows with
        // this position as the selected one.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            String layoutName = layoutModel.name;
            // The cast is outside the try, so a listener of any other type throws from onClick
            // instead of being ignored.
            PuzzleActivity.FreePathItemCallback callback = (PuzzleActivity.FreePathItemCallback) adapter.listener;
            try {
                if (callback.activity.collageMode != 2) {
                    callback.activity.collageMode = 2;
                }
                callback.activity.collageLayoutView.setVisibility(View.VISIBLE);
                callback.activity.puzzleView.setVisibility(View.GONE);
                callback.activity.secondaryView.setVisibility(View.GONE);
                // The model is kept on the activity and then handed from that same field to the
                // view, so both hold one reference.
                callback.activity.collageLayoutModel = layoutModel;

                callback.activity.collageLayoutView.setCollageLayoutModel(callback.activity.collageLayoutModel);
                // applyLayout runs before invalidate so the redraw uses the new layout.
                callback.activity.collageLayoutView.applyLayout();
                callback.activity.collageLayoutView.invalidate();
                InteractionState.active = false;
            } catch (Exception e) {
            }
        }
        // Any exception inside the try is dropped, so this broadcast is still sent.
        BroadcastHelper.sendLocalBroadcast("receiver_free_path_item_click", LocalBroadcastManager.getInstance(adapter.context));
    }
}
