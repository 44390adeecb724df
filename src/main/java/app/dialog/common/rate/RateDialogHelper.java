package app.dialog.common.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cool.ios.camera.R;
import lib.core.base.util.flavor.PackageChecker;

/** The rate-us prompt and the click counter the store and effect lists share to pace it. */
public class RateDialogHelper {

    public static int clickCount;

    /** Asks the user to rate the app; the rate button opens this app's store page. */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageChecker.openMarket(context, context.getPackageName());
                    }
                })
                .setNegativeButton(R.string.rate_dialog_later, null)
                .show();
    }
}
