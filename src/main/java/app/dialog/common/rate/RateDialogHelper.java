package app.dialog.common.rate;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.camera.listeners.RateFragment;

/** The rate-us prompt and the click counter the store and effect lists share to pace it. */
public class RateDialogHelper {

    public static int clickCount;

    /** Asks the user to rate the app in the rate dialog, whose rate button opens this app's store page. */
    public static void showRateDialog(Context context) {
        new RateFragment().show(((FragmentActivity) context).getSupportFragmentManager(), "rate");
    }
}
