/*
 * Handles a dialog's confirm button by closing the dialog, running the activity's static onConfirm
 * step and then setting isConfirmed.
 */
package app.production.ui;

import android.content.DialogInterface;

import com.image.singleselector.ImageProductionActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final ImageProductionActivity activity;

    public ConfirmDialogListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

        ImageProductionActivity.onConfirm(activity);

        // Set only after onConfirm returns, so the flag stays false if onConfirm throws.
        activity.isConfirmed = true;
    }
}
