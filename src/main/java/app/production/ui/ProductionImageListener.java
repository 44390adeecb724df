/*
 * Image-click listener type for the production image adapter, built around a reference to the
 * production activity.
 */
package app.production.ui;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.adapter.ProductionImageAdapter;

public class ProductionImageListener implements ProductionImageAdapter.OnImageClickListener {

    public final ImageProductionActivity activity;

    public ProductionImageListener(ImageProductionActivity activity) {

        this.activity = activity;
    }
}
