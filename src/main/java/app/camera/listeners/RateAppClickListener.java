/*
 * Opens the store page for this app's own package from the rating dialog, then dismisses the
 * dialog.
 */
package app.camera.listeners;

import android.app.Dialog;
import android.view.View;

import lib.core.base.util.flavor.PackageChecker;

public class RateAppClickListener implements View.OnClickListener
{
    private final RateFragment fragment;
    private final Dialog dialog;
	
    public RateAppClickListener(RateFragment fragment, Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }
@Override
    public void onClick(View v)
    {
		PackageChecker.openMarket(fragment.getActivity(), fragment.getActivity().getPackageName());
        // If openMarket throws, this line is not reached and the dialog stays open.
        dialog.dismiss();
    }
}
