/*
 * Switches video recording to the HD size from the size menu. After closing the menu and swapping
 * the size icon, it paints every option white except HD, which gets its selected drawable and the
 * accent tint on both icon and label. It then stores video_size_hd under the front or rear key,
 * chosen by cameraDevice.isFrontCamera, together with a change flag, clears needsRestart and calls
 * applyVideoSize.
 */
package app.camera.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.util.BroadcastHelper;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class VideoSizeHdClickListener implements View.OnClickListener
{
    private final CoolCameraMainActivity activity;
	
    public VideoSizeHdClickListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onClick(View v)
    {
    activity.sizeMenu.setVisibility(View.GONE);

    // Change size icon
    activity.sizeIcon.setImageResource(R.drawable.ic_video_hd);

    // Reset all items
    activity.uhdOption.setImageResource(R.drawable.ic_video_item_uhd);
    // The white color filter replaces whatever filter an earlier selection left on this icon.
    activity.uhdOption.setColorFilter(Color.WHITE);
    activity.fhdOption.setImageResource(R.drawable.ic_video_item_fhd);
    activity.fhdOption.setColorFilter(Color.WHITE);
    activity.oneToOneOption.setImageResource(R.drawable.ic_video_item_1_1);
    activity.oneToOneOption.setColorFilter(Color.WHITE);
    activity.hdOption.setImageResource(R.drawable.ic_video_item_hd_sel);
    BroadcastHelper.tintImage(activity, R.color.os13_accent_color, activity.hdOption);
    activity.vgaOption.setImageResource(R.drawable.ic_video_item_vga);
    activity.vgaOption.setColorFilter(Color.WHITE);

    activity.uhdText.setTextColor(Color.WHITE);
    activity.fhdText.setTextColor(Color.WHITE);
    BroadcastHelper.tintText(activity, R.color.os13_accent_color, activity.hdText);
    activity.oneToOneText.setTextColor(Color.WHITE);
    activity.vgaText.setTextColor(Color.WHITE);

    // Check camera type
    if (activity.cameraDevice.isFrontCamera) {
        // Front Camera
        PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance)
                .edit().putBoolean("change_front_video_size", true).apply();
        // Both writes land in the app's default preferences file, one reached through the
        // application context and one through the activity, each committed by its own apply.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("front_camera_video_size", "video_size_hd").apply();
    } else {
        // Rear Camera
        PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance)
                .edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("rear_camera_video_size", "video_size_hd").apply();
    }
    
    // needsRestart is set to false before applyVideoSize runs, so that call sees false.
    activity.needsRestart = false;
    CoolCameraMainActivity.applyVideoSize(activity);
    }
}
