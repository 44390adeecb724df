/*
 * Dialog button handler that cancels the dialog and then finishes the activity, whatever button
 * index is passed.
 */
package app.production.ui;

import android.content.DialogInterface;

import com.image.singleselector.ImageProductionActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final ImageProductionActivity activity;

    public ExitDialogListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

        activity.finish();
    }
}
