/*
 * Inflates the collage ratio layout and marks the 1x1 button selected when it is tapped. No code
 * here ever clears that selection.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cool.ios.camera.R;

/** The ratio choice of the camera collage; the tapped ratio stays selected. */
public class CollageRatioFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_ratio, container, false);
        view.findViewById(R.id.ib_ratio_1x1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 1x1 button has a listener. setSelected drives the view's selected
                // drawable state.
                v.setSelected(true);
            }
        });
        return view;
    }
}
