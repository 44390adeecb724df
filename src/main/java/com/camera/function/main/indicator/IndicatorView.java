package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cool.ios.camera.R;

/**
 * The row of the six camera modes (indices 0 to 5). Tapping another mode marks it, clicks this
 * view (the start of the switch), then tells the listener to lay the screen out and select it.
 */
public class IndicatorView extends LinearLayout {

    public interface IndicatorSelectListener {
        void onIndicatorSelected(int index);

        void applyIndicatorLayout(int index);
    }

    private IndicatorSelectListener listener;
    private int selectedIndex;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] labels = getResources().getStringArray(R.array.camera_modes);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedIndex(0);
    }

    public void setIndicatorSelectListener(IndicatorSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Marks the mode without switching. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index
                    ? ContextCompat.getColor(getContext(), R.color.os13_accent_color) : Color.WHITE);
        }
    }

    /** Switches to the mode, unless it is the current one or switching is disabled. */
    public void select(int index) {
        if (!isEnabled() || index == selectedIndex) {
            return;
        }
        setSelectedIndex(index);
        performClick();
        if (listener != null) {
            listener.applyIndicatorLayout(index);
            listener.onIndicatorSelected(index);
        }
    }
}
