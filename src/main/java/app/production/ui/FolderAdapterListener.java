/*
 * Folder-click listener type for the production folder adapter, built around a reference to the
 * production activity.
 */
package app.production.ui;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.adapter.ProductionFolderAdapter;

public class FolderAdapterListener implements ProductionFolderAdapter.OnFolderClickListener {

    public final ImageProductionActivity activity;

    public FolderAdapterListener(ImageProductionActivity activity) {

        this.activity = activity;
    }
}
