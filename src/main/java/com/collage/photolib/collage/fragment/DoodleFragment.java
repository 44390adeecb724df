/*
 * Puts a new DoodleView into the activity's collage container and connects this fragment's
 * palette, size bar and reset button to it. The palette is read from the doodle_colors resource
 * array, and its first entry is the colour before any pick. Size bar progress p gives a stroke of
 * dpToPx(p + 1). When the view is torn down, the doodle view is disabled but stays in the
 * container.
 */
package com.collage.photolib.collage.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.listeners.CollageLayoutUtils;
import app.collage.listeners.fragment.DoodleCallbackListener;
import app.collage.listeners.fragment.DoodleTouchListener;
import app.collage.listeners.fragment.DoodleSizeBarTouchListener;

import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.collage.photolib.collage.PuzzleActivity;

import cool.ios.camera.R;

/**
 * The doodle tool of the collage screen: a finger draws over the collage in the colour picked from
 * the palette and the size of the size bar. Once something is drawn, the reset button (resetView)
 * shows; it wipes the drawing.
 */
public class DoodleFragment extends Fragment implements DoodleColorListAdapter.ColorActionListener {
    public DoodleView doodleView;
    public View resetView;
    public SeekBar sizeSeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doodle, container, false);
        PuzzleActivity activity = (PuzzleActivity) getActivity();
        // The drawing surface goes into the activity's collageContainer rather than this
        // fragment's layout, so it lies over the collage itself.
        doodleView = new DoodleView(activity);
        activity.collageContainer.addView(doodleView);
        resetView = view.findViewById(R.id.doodle_reset);
        sizeSeekBar = view.findViewById(R.id.doodle_size_seek_bar);
        // Both listeners receive the fragment itself; its public fields are what they can reach.
        doodleView.setDoodleCallback(new DoodleCallbackListener(this));
        doodleView.setOnTouchListener(new DoodleTouchListener(this));
        ((View) sizeSeekBar.getParent()).setOnTouchListener(new DoodleSizeBarTouchListener(this));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The +1 keeps the stroke above zero: progress 0 gives 1 dp, and progress 9 gives
                // 10 dp, converted to pixels.
                doodleView.setSize(CollageLayoutUtils.dpToPx(getContext(), progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Reset wipes the drawing and hides its own button.
        resetView.setOnClickListener(v -> {
            doodleView.clear();
            resetView.setVisibility(View.GONE);
        });
        // An entry that is not defined reads as 0, which is a fully transparent colour.
        TypedArray palette = getResources().obtainTypedArray(R.array.doodle_colors);
        int[] colors = new int[palette.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = palette.getColor(i, 0);
        }
        // The TypedArray must not be touched after recycle, so the colours are copied out first.
        palette.recycle();
        // Needs doodle_colors to hold at least one entry.
        doodleView.setColor(colors[0]);
        RecyclerView colorList = view.findViewById(R.id.doodle_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(new DoodleColorListAdapter(activity, colors, this));
        return view;
    }

    /** The drawing stays on the collage; only this tool draws on it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doodleView.setEnabled(false);
    }

    @Override
    public void onColorSelected(int position, int colorValue) {
        // The list position is not needed; only the colour value is used.
        doodleView.setColor(colorValue);
    }
}
