/*
 * Switches video recording to the VGA size from the size menu. The menu is hidden and the size
 * icon replaced, and the five options are reset to white with only VGA given its selected drawable
 * and accent-tinted icon and label. video_size_vga is then saved for the front or rear camera,
 * following cameraDevice.isFrontCamera, along with a change flag, before needsRestart is cleared
 * and applyVideoSize is called.
 */
package app.camera.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.util.BroadcastHelper;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class VideoSizeVgaClickListener implements View.OnClickListener
{
    private final CoolCameraMainActivity activity;
	
    public VideoSizeVgaClickListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
    activity.sizeMenu.setVisibility(View.GONE);

    // Change size icon
    activity.sizeIcon.setImageResource(R.drawable.ic_video_vga);

    // Reset all items
    activity.uhdOption.setImageResource(R.drawable.ic_video_item_uhd);
    // Setting a white color filter overwrites any tint that a previous choice put on this icon.
    activity.uhdOption.setColorFilter(Color.WHITE);
    activity.fhdOption.setImageResource(R.drawable.ic_video_item_fhd);
    activity.fhdOption.setColorFilter(Color.WHITE);
    activity.oneToOneOption.setImageResource(R.drawable.ic_video_item_1_1);
    activity.oneToOneOption.setColorFilter(Color.WHITE);
    activity.hdOption.setImageResource(R.drawable.ic_video_item_hd);
    activity.hdOption.setColorFilter(Color.WHITE);
    activity.vgaOption.setImageResource(R.drawable.ic_video_item_vga_sel);
    BroadcastHelper.tintImage(activity, R.color.os13_accent_color, activity.vgaOption);

    activity.uhdText.setTextColor(Color.WHITE);
    activity.fhdText.setTextColor(Color.WHITE);
    activity.hdText.setTextColor(Color.WHITE);
    activity.oneToOneText.setTextColor(Color.WHITE);
    BroadcastHelper.tintText(activity, R.color.os13_accent_color, activity.vgaText);

    // The camera facing picks which pair of keys is written, so front and rear keep separate video
    // sizes.
    if (activity.cameraDevice.isFrontCamera) {
        // Front Camera
        PreferenceManager.getDefaultSharedPreferences( CoolCameraApplication.instance)
                .edit().putBoolean("change_front_video_size", true).apply();
        // The change flag goes through the application context and the size through the activity,
        // but both reach the same default preferences file, with separate asynchronous applies.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("front_camera_video_size", "video_size_vga").apply();
    } else {
        // Rear Camera
        PreferenceManager.getDefaultSharedPreferences( CoolCameraApplication.instance)
                .edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("rear_camera_video_size", "video_size_vga").apply();
    }
    
    // needsRestart is false by the time applyVideoSize is called.
    activity.needsRestart = false;
    CoolCameraMainActivity.applyVideoSize(activity);
    }
}
