/*
 * Switches cameras on click, then either resets the icon and zoom or, while recording with
 * CameraState.mode equal to 1, restarts capture.
 */
package app.camera.listeners;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import app.camera.core.common.state.CameraState;
import app.camera.util.ClickUtils;
import cool.ios.camera.R;

/**
 * Releases the camera and resets focus on every click, even one that ClickUtils then treats as
 * a double click.
 */
public class SwitchCameraClickListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public SwitchCameraClickListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CoolCameraMainActivity.switchCamera(this.activity);
        this.activity.resetFocus();
        // A fast repeat click stops here, after the switch and focus reset have already run.
        if (!ClickUtils.isFastDoubleClick(view)) {
            if (!this.activity.isRecording || CameraState.mode != 1) {
                this.activity.switchCameraIcon.setImageResource(R.drawable.switch_camera_icon);
                try {
                    // Zoom returns to 0 only when zoomEnabled is true; any exception from
                    // setZoomLevel is swallowed.
                    if (CoolCameraMainActivity.zoomEnabled) {
                        CoolCameraMainActivity.setZoomLevel(this.activity, 0);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            // Reached only while recording with CameraState.mode equal to 1.
            this.activity.restartCapture();
        }
    }
}
