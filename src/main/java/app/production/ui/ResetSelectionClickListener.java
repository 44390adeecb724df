/*
 * Leaves selection mode on click. It restores the default controls, hides the selection panel,
 * delete and action views, clears the adapter's selection state and then notifies the activity.
 * Clicks within 500 ms of the last accepted one are ignored.
 */
package app.production.ui;

import android.view.View;

import com.image.singleselector.ImageProductionActivity;

public class ResetSelectionClickListener implements View.OnClickListener {

    public final ImageProductionActivity activity;

    public ResetSelectionClickListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (System.currentTimeMillis() - activity.lastClickTime > 500) {

            activity.defaultModeView.setVisibility(View.VISIBLE);

            activity.cancelSelectView.setVisibility(View.GONE);

            activity.selectionPanel.setVisibility(View.GONE);

            activity.deleteView.setVisibility(View.GONE);

            activity.selectionActionsView.setVisibility(View.GONE);

            activity.imageAdapter.selectionMode = false;
            // Clears the positions that ScrollStateListener recomputes when scrolling stops,
            // before the adapter redraws.
            activity.imageAdapter.checkedPositions = null;
            activity.imageAdapter.notifyDataSetChanged();
            activity.imageAdapter.clearSelection();
            activity.onSelectionCleared();

            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
