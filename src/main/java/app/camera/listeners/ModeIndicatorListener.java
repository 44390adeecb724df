/*
 * Turns a selection on a six-position mode indicator into mode changes on the main activity.
 * onIndicatorSelected refreshes the preview for the chosen index. For indices 0 and 1 it posts a
 * message with what = 1 to the activity's switchHandler, and for 2 to 5 it calls updatePreview.
 * applyIndicatorLayout then sets the activity's buttons, panels, aspect ratio and mode flags for
 * the same index. Both methods do nothing while CameraState.enabled is false and ignore indices
 * outside 0 to 5. The listener keeps no state of its own and works only through activity fields
 * and static fields on CoolCameraMainActivity, CameraState and CoolCameraApplication.
 */
package app.camera.listeners;

import android.graphics.Color;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import app.camera.core.common.state.CameraState;
import cool.ios.camera.R;

public class ModeIndicatorListener implements IndicatorView.IndicatorSelectListener {

    /**
     * The activity that every branch reads and changes; each branch dereferences it without a
     * check, so it must not be null.
     */
    public final CoolCameraMainActivity activity;

    public ModeIndicatorListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Indices 0 and 1 queue the refresh on switchHandler, so it runs later on that handler's
     * looper thread rather than inside this call; indices 2 to 5 restart the preview
     * synchronously.
     */
    @Override
    public void onIndicatorSelected(int value) {
        // While the camera state is disabled a selection is dropped outright, not kept for later.
        if (!CameraState.enabled) return;

        switch (value) {
            case 0:
                // Message.obtain takes a message from the shared pool; once sendMessage queues it,
                // the handler owns it, and it must not be reused here.
                Message message = Message.obtain();
                message.what = 1;
                this.activity.switchHandler.sendMessage(message);
                break;

            case 1:
                // This sends the same what = 1 message as index 0, so switchHandler cannot tell
                // the two indices apart; only applyIndicatorLayout treats them differently.
                Message refreshMessage = Message.obtain();
                refreshMessage.what = 1;
                this.activity.switchHandler.sendMessage(refreshMessage);
                break;

            case 2:
                // The preview restarts whatever tallScreen is; the "fs" or "4x3" ratio choice
                // is made in applyIndicatorLayout.
                if (CoolCameraMainActivity.tallScreen) {
                    this.activity.updatePreview();
                } else {
                    this.activity.updatePreview();
                }
                break;

            case 3:
                // isSquareRatio is written before the restart so the restarted preview reads the
                // new value; it is true only when the mode controller reports "1x1" support.
                if (!this.activity.cameraHelper.supportsRatio("1x1")) {
                    CoolCameraApplication.isSquareRatio = false;
                    this.activity.updatePreview();
                } else {
                    CoolCameraApplication.isSquareRatio = true;
                    this.activity.updatePreview();
                }
                break;

            case 4:
                // Indices 4 and 5 only restart the preview; their ratio and mode flags are written
                // by applyIndicatorLayout.
                this.activity.updatePreview();
                break;

            case 5:
                this.activity.updatePreview();
                break;
        }
    }

    @Override
    public void applyIndicatorLayout(int value) {
        if (!CameraState.enabled) return;

        // Each branch sets exactly one of isPhotoMode, isVideoMode, isFullScreenRatio,
        // isSquareRatio, isFoodMode and isProMode on the activity to true and the other five to
        // false. Code that reads these flags therefore sees a single current mode. Within a
        // branch, later visibility writes override earlier ones, so the order of steps decides the
        // final state of a view.
        switch (value) {
            case 0:
                // performClick runs the shutter button's click listener synchronously, before any
                // flag below changes, so that listener still sees the previous mode's flags.
                this.activity.shutterButton.performClick();

                // Indices 0, 1, 4 and 5 hide the top bar; only the ratio indices 2 and 3 show it.
                this.activity.topBar.setVisibility(View.GONE);
                // prepareModeSwitch and updateControls run before the single-view adjustments, so
                // the per-view settings that follow are the ones left in place.
                CoolCameraMainActivity.prepareModeSwitch(this.activity);
                this.activity.updateControls();

                // A running countdown is stopped so that it does not finish after the mode has
                // changed.
                if (this.activity.isCountingDown()) {
                    this.activity.stopCountdown();
                }

                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                }
                if (this.activity.cancelButton != null) {
                    this.activity.cancelButton.setVisibility(View.GONE);
                }

                if (this.activity.overlayLayout != null && !this.activity.overlayHidden) {
                    this.activity.overlayLayout.setVisibility(View.VISIBLE);
                }

                // This only ever shows the speed panel: when the "preference_video_speed_value"
                // preference is missing or false, the panel keeps whatever visibility it already
                // had.
                if (this.activity.speedPanel != null && PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("preference_video_speed_value", false)) {
                    this.activity.speedPanel.setVisibility(View.VISIBLE);
                }

                if (this.activity.flashButton != null) {
                    // The flash icon is reset to the off image, tinted white; flashButton may be
                    // null here and is then skipped.
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    this.activity.flashButton.setColorFilter(Color.WHITE);
                }
                // Indices 0 and 1 toggle the overlay when videoControlsShown is false, while 2 to 5 toggle
                // it when videoControlsShown is true.
                if (!this.activity.videoControlsShown) {
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }
                // Hides the countdown view, clears the flag and sets zoom back to 0.
                if (this.activity.countdownActive) {
                    this.activity.countdownView.setVisibility(View.GONE);
                    this.activity.countdownActive = false;
                    this.activity.cameraHelper.setZoom(0);
                }
                // An active recording is stopped and its recorder released before the flags
                // change. videoControlsShown is forced to false before the toggle call, so that
                // call always starts from the same known state.
                if (this.activity.isRecording) {
                    if (this.activity.isRecording) {
                        this.activity.renderer.stopRecording();
                        this.activity.releaseRecorder();
                    }
                    this.activity.isRecording = false;
                    this.activity.videoControlsShown = false;
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }

                // Photo and video take the ratio from getDefaultAspect, whereas indices 2 to 5
                // pass a fixed "fs", "4x3" or "1x1".
                CoolCameraMainActivity.setAspectRatio(this.activity, CoolCameraMainActivity.getDefaultAspect(this.activity));
                this.activity.isPhotoMode = true;
                this.activity.isVideoMode = false;
                this.activity.isFullScreenRatio = false;
                this.activity.isSquareRatio = false;
                this.activity.isFoodMode = false;
                this.activity.isProMode = false;
                // Only isPhotoMode and isVideoMode are mirrored to CoolCameraApplication; its
                // isSquareRatio is written in onIndicatorSelected instead.
                CoolCameraApplication.isPhotoMode = true;
                CoolCameraApplication.isVideoMode = false;
                break;

            case 1:
                // Index 1 repeats index 0's steps but does not stop an active recording, and it
                // sets isVideoMode instead of isPhotoMode.
                this.activity.shutterButton.performClick();

                this.activity.topBar.setVisibility(View.GONE);
                CoolCameraMainActivity.prepareModeSwitch(this.activity);
                this.activity.updateControls();

                if (this.activity.isCountingDown()) {
                    this.activity.stopCountdown();
                }

                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                }
                if (this.activity.cancelButton != null) {
                    this.activity.cancelButton.setVisibility(View.GONE);
                }

                if (this.activity.overlayLayout != null && !this.activity.overlayHidden) {
                    this.activity.overlayLayout.setVisibility(View.VISIBLE);
                }

                if (this.activity.speedPanel != null && PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("preference_video_speed_value", false)) {
                    this.activity.speedPanel.setVisibility(View.VISIBLE);
                }

                if (this.activity.flashButton != null) {
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    this.activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (!this.activity.videoControlsShown) {
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }
                if (this.activity.countdownActive) {
                    this.activity.countdownView.setVisibility(View.GONE);
                    this.activity.countdownActive = false;
                    this.activity.cameraHelper.setZoom(0);
                }

                CoolCameraMainActivity.setAspectRatio(this.activity, CoolCameraMainActivity.getDefaultAspect(this.activity));
                this.activity.isPhotoMode = false;
                this.activity.isVideoMode = true;
                this.activity.isFullScreenRatio = false;
                this.activity.isSquareRatio = false;
                this.activity.isFoodMode = false;
                this.activity.isProMode = false;
                CoolCameraApplication.isVideoMode = true;
                CoolCameraApplication.isPhotoMode = false;
                break;

            case 2:
                this.activity.topBar.setVisibility(View.VISIBLE);
                CoolCameraMainActivity.prepareModeSwitch(this.activity);
                this.activity.updateControls();

                if (this.activity.isCountingDown()) {
                    this.activity.stopCountdown();
                }

                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                }
                if (this.activity.cancelButton != null) {
                    // Index 2 is the only index that shows the cancel button; every other index
                    // hides it.
                    this.activity.cancelButton.setVisibility(View.VISIBLE);
                }

                if (this.activity.overlayLayout != null && !this.activity.overlayHidden) {
                    this.activity.overlayLayout.setVisibility(View.VISIBLE);
                }

                // From index 2 onward the speed panel is always hidden, whatever the preference
                // checked for indices 0 and 1 holds.
                if (this.activity.speedPanel != null) {
                    this.activity.speedPanel.setVisibility(View.GONE);
                }

                if (this.activity.lensButton != null) {
                    this.activity.lensButton.setVisibility(View.INVISIBLE);
                }

                // CameraState.mode is a stored value separate from the index passed in; the zoom
                // arrows are hidden only when it equals 5.
                if (CameraState.mode != 5) {
                    this.activity.zoomLeft.setVisibility(View.VISIBLE);
                    this.activity.zoomRight.setVisibility(View.VISIBLE);
                } else {
                    this.activity.zoomLeft.setVisibility(View.INVISIBLE);
                    this.activity.zoomRight.setVisibility(View.INVISIBLE);
                }

                // settingStates needs at least 13 entries, and entry 12 must be non-null. The night
                // indicator shows only on an exact "night_on" match.
                if (this.activity.settingStates.get(12).equals("night_on")) {
                    this.activity.nightIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.activity.nightIndicator.setVisibility(View.GONE);
                }

                if (this.activity.flashButton != null) {
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    this.activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (this.activity.videoControlsShown) {
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }
                // tallScreen chooses "fs" over "4x3".
                if (CoolCameraMainActivity.tallScreen) {
                    CoolCameraMainActivity.setAspectRatio(this.activity, "fs");
                } else {
                    CoolCameraMainActivity.setAspectRatio(this.activity, "4x3");
                }
                // isFullScreenRatio is set true even when tallScreen is false and the ratio
                // applied is "4x3".
                this.activity.isPhotoMode = false;
                this.activity.isVideoMode = false;
                this.activity.isFullScreenRatio = true;
                this.activity.isSquareRatio = false;
                this.activity.isFoodMode = false;
                this.activity.isProMode = false;
                CoolCameraApplication.isVideoMode = false;
                CoolCameraApplication.isPhotoMode = false;
                break;

            case 3:
                this.activity.topBar.setVisibility(View.VISIBLE);
                CoolCameraMainActivity.prepareModeSwitch(this.activity);
                this.activity.updateControls();

                if (this.activity.isCountingDown()) {
                    this.activity.stopCountdown();
                }

                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                }
                if (this.activity.cancelButton != null) {
                    this.activity.cancelButton.setVisibility(View.GONE);
                }

                if (this.activity.overlayLayout != null && !this.activity.overlayHidden) {
                    this.activity.overlayLayout.setVisibility(View.VISIBLE);
                }

                if (this.activity.speedPanel != null) {
                    this.activity.speedPanel.setVisibility(View.GONE);
                }

                if (this.activity.lensButton != null) {
                    this.activity.lensButton.setVisibility(View.INVISIBLE);
                }

                if (CameraState.mode != 5) {
                    this.activity.zoomLeft.setVisibility(View.VISIBLE);
                    this.activity.zoomRight.setVisibility(View.VISIBLE);
                } else {
                    this.activity.zoomLeft.setVisibility(View.INVISIBLE);
                    this.activity.zoomRight.setVisibility(View.INVISIBLE);
                }

                if (this.activity.settingStates.get(12).equals("night_on")) {
                    this.activity.nightIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.activity.nightIndicator.setVisibility(View.GONE);
                }

                // This block runs after the night check, so when hasFrontFlash is true the night
                // indicator ends up hidden whatever entry 12 holds, and the zoom arrows are shown
                // even when CameraState.mode is 5. extraButton is used here without a null check,
                // so it must exist whenever hasFrontFlash is true.
                if (this.activity.hasFrontFlash()) {
                    this.activity.nightIndicator.setVisibility(View.GONE);
                    this.activity.zoomController.reset();
                    this.activity.zoomLeft.setVisibility(View.VISIBLE);
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                    this.activity.zoomRight.setVisibility(View.VISIBLE);

                    // The front flash button is reset to off, with flashState "front_flash_off",
                    // only when a renderer exists and reports flash; refreshFlashUi runs in either
                    // case.
                    if (this.activity.renderer != null && this.activity.renderer.flashAvailable) {
                        this.activity.frontFlashButton.setClickable(true);
                        this.activity.frontFlashButton.setImageResource(R.drawable.ic_flash_off);
                        this.activity.frontFlashButton.setColorFilter(Color.WHITE);
                        this.activity.flashState = "front_flash_off";
                    }
                    this.activity.refreshFlashUi();
                }

                if (this.activity.flashButton != null) {
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    this.activity.flashButton.setColorFilter(Color.WHITE);
                }

                if (this.activity.videoControlsShown) {
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }
                // The activity's isSquareRatio is set true here unconditionally, whereas
                // CoolCameraApplication.isSquareRatio depends on supportsRatio("1x1") in
                // onIndicatorSelected.
                CoolCameraMainActivity.setAspectRatio(this.activity, "1x1");
                this.activity.isPhotoMode = false;
                this.activity.isVideoMode = false;
                this.activity.isFullScreenRatio = false;
                this.activity.isSquareRatio = true;
                this.activity.isFoodMode = false;
                this.activity.isProMode = false;
                CoolCameraApplication.isVideoMode = false;
                CoolCameraApplication.isPhotoMode = false;
                break;

            case 4:
                // Index 4 skips updateControls and the countdown check, so a countdown that is
                // running keeps running.
                this.activity.topBar.setVisibility(View.GONE);
                CoolCameraMainActivity.prepareModeSwitch(this.activity);

                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                }
                if (this.activity.cancelButton != null) {
                    this.activity.cancelButton.setVisibility(View.GONE);
                }

                if (this.activity.overlayLayout != null && !this.activity.overlayHidden) {
                    this.activity.overlayLayout.setVisibility(View.VISIBLE);
                }

                if (this.activity.speedPanel != null) {
                    this.activity.speedPanel.setVisibility(View.GONE);
                }

                // Index 4 has no night-setting check, so nightIndicator is changed only when
                // hasFrontFlash is true.
                if (this.activity.hasFrontFlash()) {
                    this.activity.nightIndicator.setVisibility(View.GONE);
                    this.activity.zoomController.reset();
                    this.activity.zoomLeft.setVisibility(View.VISIBLE);
                    this.activity.extraButton.setVisibility(View.VISIBLE);
                    this.activity.zoomRight.setVisibility(View.VISIBLE);

                    if (this.activity.renderer != null && this.activity.renderer.flashAvailable) {
                        this.activity.frontFlashButton.setClickable(true);
                        this.activity.frontFlashButton.setImageResource(R.drawable.ic_flash_off);
                        this.activity.frontFlashButton.setColorFilter(Color.WHITE);
                        this.activity.flashState = "front_flash_off";
                    }
                    this.activity.refreshFlashUi();
                }

                // These writes come after the front-flash block, so the shown lens button and
                // hidden zoom arrows override that block's VISIBLE settings. lensButton, zoomLeft,
                // zoomRight and flashButton are dereferenced without null checks, so all must
                // exist when index 4 is applied.
                this.activity.lensButton.setVisibility(View.VISIBLE);
                this.activity.zoomLeft.setVisibility(View.INVISIBLE);
                this.activity.zoomRight.setVisibility(View.INVISIBLE);

                // Index 4 uses the food-specific off icon rather than ic_flash_off.
                this.activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                this.activity.flashButton.setColorFilter(Color.WHITE);

                if (this.activity.videoControlsShown) {
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }
                CoolCameraMainActivity.setAspectRatio(this.activity, "4x3");
                this.activity.isPhotoMode = false;
                this.activity.isVideoMode = false;
                this.activity.isFullScreenRatio = false;
                this.activity.isSquareRatio = false;
                this.activity.isFoodMode = true;
                this.activity.isProMode = false;
                CoolCameraApplication.isVideoMode = false;
                CoolCameraApplication.isPhotoMode = false;
                break;

            case 5:
                this.activity.topBar.setVisibility(View.GONE);
                CoolCameraMainActivity.prepareModeSwitch(this.activity);
                this.activity.updateControls();

                // Index 5 hides the extra button, which every other index shows.
                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.GONE);
                }
                if (this.activity.cancelButton != null) {
                    this.activity.cancelButton.setVisibility(View.GONE);
                }

                // The overlay is made INVISIBLE whatever overlayHidden holds, so it keeps its
                // layout space while not drawn.
                if (this.activity.overlayLayout != null) {
                    this.activity.overlayLayout.setVisibility(View.INVISIBLE);
                }

                if (this.activity.speedPanel != null) {
                    this.activity.speedPanel.setVisibility(View.GONE);
                }

                if (this.activity.lensButton != null) {
                    this.activity.lensButton.setVisibility(View.INVISIBLE);
                }

                if (CameraState.mode != 5) {
                    this.activity.zoomLeft.setVisibility(View.VISIBLE);
                    this.activity.zoomRight.setVisibility(View.VISIBLE);
                } else {
                    this.activity.zoomLeft.setVisibility(View.INVISIBLE);
                    this.activity.zoomRight.setVisibility(View.INVISIBLE);
                }

                if (this.activity.settingStates.get(12).equals("night_on")) {
                    this.activity.nightIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.activity.nightIndicator.setVisibility(View.GONE);
                }

                if (this.activity.flashButton != null) {
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    this.activity.flashButton.setColorFilter(Color.WHITE);
                }

                if (this.activity.extraButton != null) {
                    this.activity.extraButton.setVisibility(View.GONE);
                }

                if (this.activity.videoControlsShown) {
                    CoolCameraMainActivity.toggleVideoControls(this.activity);
                }

                // A duration of 0 applies the alpha at once. The pro_mode view is looked up by id
                // on every call, so it must be in the activity's layout, or findViewById returns
                // null and animate throws.
                this.activity.findViewById(R.id.pro_mode).animate().alpha(1.0f).setDuration(0).start();

                // The shutter and bottom panels are set fully opaque at once, whatever alpha they
                // had before.
                this.activity.shutterPanel.animate().alpha(1.0f).setDuration(0).start();
                this.activity.bottomPanel.animate().alpha(1.0f).setDuration(0).start();

                CoolCameraMainActivity.setAspectRatio(this.activity, "4x3");
                this.activity.isPhotoMode = false;
                this.activity.isVideoMode = false;
                this.activity.isFullScreenRatio = false;
                this.activity.isSquareRatio = false;
                this.activity.isFoodMode = false;
                this.activity.isProMode = true;
                CoolCameraApplication.isVideoMode = false;
                CoolCameraApplication.isPhotoMode = false;
                break;
        }
    }
}
