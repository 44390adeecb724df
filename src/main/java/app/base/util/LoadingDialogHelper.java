package app.base.util;

import android.app.ProgressDialog;
import android.content.Context;

/** One loading dialog at a time, shown with a message and dismissed from anywhere. */
public class LoadingDialogHelper {

    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
