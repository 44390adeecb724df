package app.camera.listeners;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import cool.ios.camera.R;

/** The rate dialog: its rate button opens this app's store page. */
public class RateFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_rate);
        dialog.findViewById(R.id.rate_now).setOnClickListener(new RateAppClickListener(this, dialog));
        return dialog;
    }
}
