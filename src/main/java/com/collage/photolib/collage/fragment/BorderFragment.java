/*
 * Wires three seek bars, for border size, corner radius and shadow blur, to the collage screen's
 * three views. onCreateView copies the puzzle, frame and free-path views from the activity into
 * public fields before it attaches the listeners, and each listener receives this fragment. The
 * reset button sets all three bars back to 0 and hides itself.
 */
package com.collage.photolib.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.collage.listeners.fragment.BorderFirstViewTouchListener;
import app.collage.listeners.fragment.BorderSecondViewTouchListener;
import app.collage.listeners.fragment.BorderSizeSeekBarListener;
import app.collage.listeners.fragment.BorderThirdViewTouchListener;
import app.collage.listeners.fragment.CircleSizeSeekBarListener;
import app.collage.listeners.fragment.ShadowBlurSeekBarListener;

import com.collage.photolib.FreePath.FreePathView;
import com.collage.photolib.collage.FrameView;
import com.collage.photolib.collage.PuzzleActivity;
import com.collage.photolib.puzzle.PuzzleView;

import cool.ios.camera.R;

/**
 * The border tool of the collage screen: border size, corner size and shadow blur bars for the
 * collage views. A touch anywhere on a bar's row moves that bar.
 */
public class BorderFragment extends Fragment {
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public SeekBar thirdSeekBar;
    public PuzzleView collageView;
    public FrameView frameView;
    public FreePathView freePathView;
    public View resetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_border, container, false);
        PuzzleActivity activity = (PuzzleActivity) getActivity();
        // Copied from the activity first, because the listeners built below reach the collage
        // views through these fields.
        collageView = activity.puzzleView;
        frameView = activity.secondaryView;
        freePathView = activity.collageLayoutView;
        firstSeekBar = view.findViewById(R.id.border_size_seek_bar);
        secondSeekBar = view.findViewById(R.id.circle_size_seek_bar);
        thirdSeekBar = view.findViewById(R.id.shadow_blur_seek_bar);
        resetView = view.findViewById(R.id.border_reset);
        ((View) firstSeekBar.getParent()).setOnTouchListener(new BorderFirstViewTouchListener(this));
        ((View) secondSeekBar.getParent()).setOnTouchListener(new BorderSecondViewTouchListener(this));
        ((View) thirdSeekBar.getParent()).setOnTouchListener(new BorderThirdViewTouchListener(this));
        firstSeekBar.setOnSeekBarChangeListener(new BorderSizeSeekBarListener(this));
        secondSeekBar.setOnSeekBarChangeListener(new CircleSizeSeekBarListener(this));
        thirdSeekBar.setOnSeekBarChangeListener(new ShadowBlurSeekBarListener(this));
        resetView.setOnClickListener(v -> {
            // setProgress calls each bar's change listener whenever the value actually changes, so
            // a reset passes 0 on to the collage views just as dragging would.
            firstSeekBar.setProgress(0);
            secondSeekBar.setProgress(0);
            thirdSeekBar.setProgress(0);
            resetView.setVisibility(View.GONE);
        });
        return view;
    }
}
