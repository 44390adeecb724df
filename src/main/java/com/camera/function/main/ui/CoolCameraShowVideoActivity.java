/*
 * Plays one video whose path comes in the launching intent and wires two buttons: a share button
 * handled by WhatsAppShareClickListener and a delete button that runs a DeleteVideoTask for this
 * activity. The path is kept in a public field so shareVia can build the stream URI from it once
 * onCreate has run.
 */
package com.camera.function.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.listeners.DeleteVideoTask;
import app.camera.listeners.WhatsAppShareClickListener;
import cool.ios.camera.R;
import lib.core.base.util.flavor.PackageChecker;

/** Plays the video at the EXTRA_VIDEO_PATH extra; it can be shared to WhatsApp or deleted. */
public class CoolCameraShowVideoActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_PATH = "video_path";

    public String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(videoPath);
        videoView.start();
        findViewById(R.id.video_share_whatsapp).setOnClickListener(new WhatsAppShareClickListener(this));
        findViewById(R.id.video_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteVideoTask(CoolCameraShowVideoActivity.this).execute();
            }
        });
    }

    /** Sends the video to the app of that package; nothing happens when it is not installed. */
    public static void shareVia(CoolCameraShowVideoActivity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, PackageChecker.getVideoUri(activity, activity.videoPath));
        // When no activity in that package takes the intent, startActivity throws
        // ActivityNotFoundException, which is swallowed here.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
