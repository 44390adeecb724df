/*
 * Shows one picture whose path comes in the launching intent under EXTRA_PICTURE_PATH, loaded by
 * Glide into the image view, and passes taps on it to a SlideOutClickListener built with this
 * activity.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.camera.listeners.SlideOutClickListener;
import cool.ios.camera.R;

/** Shows the picture at the EXTRA_PICTURE_PATH extra; a tap on it slides the bottom panel out. */
public class CoolCameraShowPictureActivity extends AppCompatActivity {

    public static final String EXTRA_PICTURE_PATH = "picture_path";

    /**
     * Public so that a listener holding this activity can reach the panel; it is set in onCreate
     * before that listener is created.
     */
    public LinearLayout bottomPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        bottomPanel = findViewById(R.id.picture_bottom_panel);
        ImageView picture = findViewById(R.id.picture_view);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PICTURE_PATH)).into(picture);
        picture.setOnClickListener(new SlideOutClickListener(this));
    }
}
