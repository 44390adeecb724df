/*
 * Shows the home page with two routes out. The camera button starts the camera screen directly.
 * The gallery button goes through Spiral, which keeps this activity and, on each tap, builds a
 * dialog on it. That dialog's open button is handled by HomepageSpiralClickListener.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.listeners.HomepageSpiralClickListener;
import cool.ios.camera.R;

/** The home page (launcher): ways on to the camera screen and, through a dialog, to the gallery. */
public class CameraHomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_home_page);
        findViewById(R.id.home_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new CoolCameraMainActivity. This activity is not finished
                // here, so it remains below the camera screen.
                startActivity(new Intent(CameraHomePageActivity.this, CoolCameraMainActivity.class));
            }
        });
        // One Spiral serves every tap. It holds this activity so that each click can build its
        // dialog with the activity as context.
        findViewById(R.id.home_gallery).setOnClickListener(new Spiral(this));
    }

    /** Opens the gallery dialog; its button goes on to the gallery. */
    public static class Spiral implements View.OnClickListener {

        public final CameraHomePageActivity homePage;

        public Spiral(CameraHomePageActivity homePage) {
            this.homePage = homePage;
        }

        @Override
        public void onClick(View v) {
            Dialog dialog = new Dialog(homePage);
            dialog.setContentView(R.layout.dialog_homepage_spiral);
            // The listener receives the Spiral, through which it reaches the home page, and also
            // the dialog its button sits in.
            dialog.findViewById(R.id.spiral_open).setOnClickListener(new HomepageSpiralClickListener(this, dialog));
            dialog.show();
        }
    }
}
