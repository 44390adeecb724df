/*
 * Drives a two-stage camera mode switch on the looper passed to the constructor. Message 2 blurs
 * blurSourceBitmap and posts a task to mainHandler that shows the blur and sets the controls for
 * the current CameraState.mode. Through delayHandler, that task then applies ratios and mode
 * setup, and for modes 0 and 1 it sends message 1 to the activity's switchHandler. Message 1
 * refreshes the camera controller and UI, updates settingStates entries 9, 12 and 13, the flash
 * and the pro panel after 400 ms, then fades the blur out. CameraState.pending and
 * CameraState.cancelled are shared between these stages and decide whether the later ones run.
 */
package app.camera.listeners;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.camera.core.common.state.CameraState;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class MainActivityHandler extends Handler {

    public final CoolCameraMainActivity activity;

    /**
     * The looper decides which thread handleMessage runs on; most view work below is routed
     * through runOnUiThread or posted runnables rather than done directly.
     */
    public MainActivityHandler(CoolCameraMainActivity act, Looper looper) {
        super(looper);
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // pending is false while the controller refreshes and set true right after. The 400 ms
            // task below acts only while it is true, and clears it. So when two messages arrive
            // within 400 ms, only the first task to fire applies the update, and the other finds
            // the flag cleared.
            CameraState.pending = false;
            this.activity.cameraHelper.cameraController.refresh();
            // runOnUiThread runs the work at once when already on the UI thread and otherwise
            // queues it, so pending may be set again before the focus view is reset.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivityHandler.this.activity.focusView.reset();
                    MainActivityHandler.this.activity.refreshUi();
                }
            });
            CameraState.pending = true;
            // When cancelled is set, no settings update, delayed finish or blur fade-out is
            // scheduled; the flag is cleared again only by the 50 ms task scheduled further down.
            if (!CameraState.cancelled) {
                // Update the settings list for the new mode unless a newer request took over
                this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CameraState.pending) {
                            CameraState.pending = false;

                            // The mode is read again before each block so that each one sees the
                            // current CameraState.mode value.
                            int mode = CameraState.mode;

                            // Modes 2 and 3 set entry 9 to collage_off. Every other mode marks it
                            // collage_useless and clicks the collage fragment's 1x1 ratio button
                            // when that fragment and its view exist.
                            if (mode == 2 || mode == 3) {
                                MainActivityHandler.this.activity.settingStates.set(9, "collage_off");
                                MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                            } else {
                                MainActivityHandler.this.activity.settingStates.set(9, "collage_useless");
                                MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();

                                // findFragmentById returns null when no fragment with that id is
                                // attached, and the click is then skipped.
                                final Fragment fragCollage = MainActivityHandler.this.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                                if (fragCollage != null) {
                                    View fragView = fragCollage.getView();
                                    if (fragView != null) {
                                        fragView.findViewById(R.id.ib_ratio_1x1).performClick();
                                    }
                                }
                            }
                            mode = CameraState.mode;
                            if (mode == 0 || mode == 1) {
                                // Entry 13 follows the stored speed preference only on API level
                                // 21 or higher. Modes 0 and 1 on older versions, and all other
                                // modes, get speed_useless.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    if (PreferenceManager.getDefaultSharedPreferences(MainActivityHandler.this.activity).getBoolean("preference_video_speed_value", false)) {
                                        MainActivityHandler.this.activity.settingStates.set(13, "speed_on");
                                        MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                                    } else {
                                        MainActivityHandler.this.activity.settingStates.set(13, "speed_off");
                                        MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    MainActivityHandler.this.activity.settingStates.set(13, "speed_useless");
                                    MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                MainActivityHandler.this.activity.settingStates.set(13, "speed_useless");
                                MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                            }

                            mode = CameraState.mode;
                            // Mode 5 turns night mode off when entry 12 is night_on, marks it
                            // night_useless and sets nightModeAvailable false. Other modes keep an
                            // active night_on, otherwise reset it to night_off, and allow night
                            // mode.
                            if (mode == 5) {
                                if (MainActivityHandler.this.activity.settingStates.get(12).equals("night_on")) {
                                    CoolCameraMainActivity.turnOffNightMode(MainActivityHandler.this.activity);
                                }

                                MainActivityHandler.this.activity.settingStates.set(12, "night_useless");
                                MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                                MainActivityHandler.this.activity.nightModeAvailable = false;
                            } else {
                                if (!MainActivityHandler.this.activity.settingStates.get(12).equals("night_on")) {
                                    MainActivityHandler.this.activity.settingStates.set(12, "night_off");
                                    MainActivityHandler.this.activity.settingsAdapter.notifyDataSetChanged();
                                }

                                MainActivityHandler.this.activity.nightModeAvailable = true;
                            }

                            mode = CameraState.mode;
                            // Only modes other than 4 turn the flash off; mode 4 just swaps in its
                            // own icon.
                            if (mode != 4) {
                                // turnOffFlash runs before the main flash icon is reset to the off
                                // image in white.
                                MainActivityHandler.this.activity.turnOffFlash();

                                ImageButton flashButton = MainActivityHandler.this.activity.flashButton;
                                if (flashButton != null) {
                                    flashButton.setImageResource(R.drawable.ic_flash_off);
                                    MainActivityHandler.this.activity.flashButton.setColorFilter(Color.WHITE);
                                }
                            } else {
                                ImageButton flashButton = MainActivityHandler.this.activity.flashButton;
                                if (flashButton != null) {
                                    flashButton.setImageResource(R.drawable.ic_food_flash_off);
                                    MainActivityHandler.this.activity.flashButton.setColorFilter(Color.WHITE);
                                }
                            }

                            // Because both tasks are queued on delayHandler at nearly the same
                            // time, this 100 ms task runs after the 50 ms task posted just below
                            // it.
                            MainActivityHandler.this.activity.delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout frame;
                                    // pendingRefresh is consumed once: it is cleared before
                                    // refreshSettings runs.
                                    if (MainActivityHandler.this.activity.pendingRefresh) {
                                        MainActivityHandler.this.activity.pendingRefresh = false;
                                        MainActivityHandler.this.activity.refreshSettings();
                                    }
                                    if (CameraState.mode == 5) {
                                        MainActivityHandler.this.activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
                                        // Zero-duration animations apply the final translation or
                                        // alpha at once. A collapsed pro panel is moved back to
                                        // translationY 0 with its settings view hidden. An
                                        // expanded one keeps its position, gets full opacity on
                                        // its controls and shows the settings view.
                                        if (!MainActivityHandler.this.activity.proPanelExpanded) {
                                            MainActivityHandler.this.activity.proPanel.animate().translationY(0.0f).setDuration(0).start();
                                            MainActivityHandler.this.activity.proSettingsView.setVisibility(View.GONE);
                                        } else {
                                            MainActivityHandler.this.activity.proControls.animate().alpha(1.0f).setDuration(0).start();
                                            MainActivityHandler.this.activity.proSettingsView.setVisibility(View.VISIBLE);
                                        }
                                        ImageButton nonProButton = MainActivityHandler.this.activity.nonProButton;
                                        if (nonProButton != null) {
                                            nonProButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ImageButton nonProButton = MainActivityHandler.this.activity.nonProButton;
                                        if (nonProButton != null) {
                                            nonProButton.setVisibility(View.VISIBLE);
                                        }
                                        // The option frame is clicked only when optionFramePending
                                        // is set and the frame exists; the assignment inside the
                                        // condition keeps the frame for the click.
                                        if (MainActivityHandler.this.activity.optionFramePending && (frame = MainActivityHandler.this.activity.optionFrame) != null) {
                                            frame.performClick();
                                        }
                                    }
                                }
                            }, 100);

                            MainActivityHandler.this.activity.delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs before the 100 ms task. It finishes the switch and
                                    // clears cancelled, so the next message 1 schedules its work
                                    // again. It then re-enables mode controls and drops every
                                    // pending callback and message on switchHandler, since a null
                                    // token matches all of them.
                                    CoolCameraMainActivity.finishModeSwitch(MainActivityHandler.this.activity);
                                    CameraState.cancelled = false;
                                    CoolCameraMainActivity.enableModeControls(MainActivityHandler.this.activity);
                                    MainActivityHandler.this.activity.switchHandler.removeCallbacksAndMessages(null);
                                    // onFoodModeReady is called only for mode 4, after the
                                    // controls are re-enabled.
                                    if (CameraState.mode == 4) {
                                        MainActivityHandler.this.activity.onFoodModeReady();
                                    }
                                    int mode = CameraState.mode;
                                    // On a tall screen, modes 3, 4 and 5 get a 4:3 preview
                                    // (1.3333334) and mode 2 a 16:9 one (1.7777778); other screens
                                    // keep their ratio.
                                    if ((mode == 3 || mode == 4 || mode == 5) && CoolCameraMainActivity.tallScreen) {
                                        MainActivityHandler.this.activity.previewFrame.setRatio(1.3333334f);
                                    }

                                    if (CameraState.mode == 2 && CoolCameraMainActivity.tallScreen) {
                                        MainActivityHandler.this.activity.previewFrame.setRatio(1.7777778f);
                                    }
                                    // The blur mask that message 2 made visible fades out over 400
                                    // ms.
                                    MainActivityHandler.this.activity.blurMaskLayout.animate().alpha(0.0f).setDuration(400).start();
                                }
                            }, 50);
                        }
                    }
                }, 400);
            }
        } else if (msg.what == 2) {
            // The blur is computed on this handler's thread, and the result is put on screen only
            // inside the task posted to mainHandler below.
            final ImageView blurMask = this.activity.findViewById(R.id.iv_blur_mask);
            final Bitmap blurred = CameraScreenUtils.blurBitmap(CoolCameraApplication.context, this.activity.blurSourceBitmap, 20, 0.25f);

            // Show the blurred preview, then adjust the controls for the new mode
            final Runnable animateBlur = new Runnable() {
                @Override
                public void run() {
                    blurMask.setImageBitmap(blurred);
                    MainActivityHandler.this.activity.blurMaskLayout.setVisibility(View.VISIBLE);

                    // Read when the task runs and captured as final, so the 0-delay follow-up task
                    // below uses this same value even if CameraState.mode changes in between.
                    final int mode = CameraState.mode;

                    // When cancelled is set, the blur is still shown, but no control changes and
                    // no follow-up task happen.
                    if (!CameraState.cancelled) {
                        // Modes 0 and 1 click videoModeButton and hide photoOnlyView and
                        // photoModeButton. toggleVideoControls is called here when
                        // videoControlsShown is false, and in modes 2 to 5 when it is true.
                        if (mode == 0) {
                            MainActivityHandler.this.activity.videoModeButton.performClick();

                            MainActivityHandler.this.activity.photoOnlyView.setVisibility(View.GONE);
                            CoolCameraMainActivity.prepareModeSwitch(MainActivityHandler.this.activity);
                            MainActivityHandler.this.activity.updateControls();

                            if (MainActivityHandler.this.activity.isMenuOpen()) {
                                MainActivityHandler.this.activity.closeMenu();
                            }

                            ImageButton button = MainActivityHandler.this.activity.photoModeButton;
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            RelativeLayout relativeLayout = MainActivityHandler.this.activity.modeOptionsLayout;
                            // The branches for modes 0 to 4 only ever show modeOptionsLayout, and
                            // only when modeOptionsHidden is false; they never hide it.
                            if (relativeLayout != null && !MainActivityHandler.this.activity.modeOptionsHidden) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }

                            // The speed panel is shown only in modes 0 and 1, and only when
                            // preference_video_speed_value is true; modes 2 to 5 hide it whenever
                            // it exists.
                            if (MainActivityHandler.this.activity.speedPanel != null && PreferenceManager.getDefaultSharedPreferences(MainActivityHandler.this.activity).getBoolean("preference_video_speed_value", false)) {
                                MainActivityHandler.this.activity.speedPanel.setVisibility(View.VISIBLE);
                            }

                            if (!MainActivityHandler.this.activity.videoControlsShown) {
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }

                            // A shown overlay is hidden, its flag cleared and the camera helper
                            // set to mode 0.
                            if (MainActivityHandler.this.activity.overlayShown) {
                                MainActivityHandler.this.activity.overlayView.setVisibility(View.GONE);
                                MainActivityHandler.this.activity.overlayShown = false;
                                MainActivityHandler.this.activity.cameraHelper.setMode(0);
                            }

                            // Only mode 0 stops an active recording. It stops the recorder and
                            // reports the stop, then clears isRecording and videoControlsShown
                            // before toggling the video controls.
                            boolean recording = MainActivityHandler.this.activity.isRecording;
                            if (recording) {
                                if (recording) {
                                    MainActivityHandler.this.activity.videoRecorder.stop();
                                    MainActivityHandler.this.activity.onRecordingStopped();
                                }
                                MainActivityHandler.this.activity.isRecording = false;
                                MainActivityHandler.this.activity.videoControlsShown = false;
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }
                        } else if (mode == 1) {
                            MainActivityHandler.this.activity.videoModeButton.performClick();

                            MainActivityHandler.this.activity.photoOnlyView.setVisibility(View.GONE);
                            CoolCameraMainActivity.prepareModeSwitch(MainActivityHandler.this.activity);
                            MainActivityHandler.this.activity.updateControls();

                            if (MainActivityHandler.this.activity.isMenuOpen()) {
                                MainActivityHandler.this.activity.closeMenu();
                            }

                            ImageButton button = MainActivityHandler.this.activity.photoModeButton;
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            RelativeLayout relativeLayout = MainActivityHandler.this.activity.modeOptionsLayout;
                            if (relativeLayout != null && !MainActivityHandler.this.activity.modeOptionsHidden) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }

                            if (MainActivityHandler.this.activity.speedPanel != null && PreferenceManager.getDefaultSharedPreferences(MainActivityHandler.this.activity).getBoolean("preference_video_speed_value", false)) {
                                MainActivityHandler.this.activity.speedPanel.setVisibility(View.VISIBLE);
                            }

                            if (!MainActivityHandler.this.activity.videoControlsShown) {
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }

                            if (MainActivityHandler.this.activity.overlayShown) {
                                MainActivityHandler.this.activity.overlayView.setVisibility(View.GONE);
                                MainActivityHandler.this.activity.overlayShown = false;
                                MainActivityHandler.this.activity.cameraHelper.setMode(0);
                            }
                        } else if (mode == 2) {
                            MainActivityHandler.this.activity.photoOnlyView.setVisibility(View.VISIBLE);
                            CoolCameraMainActivity.prepareModeSwitch(MainActivityHandler.this.activity);
                            MainActivityHandler.this.activity.updateControls();

                            if (MainActivityHandler.this.activity.isMenuOpen()) {
                                MainActivityHandler.this.activity.closeMenu();
                            }

                            ImageButton button = MainActivityHandler.this.activity.photoModeButton;
                            if (button != null) {
                                button.setVisibility(View.VISIBLE);
                            }

                            RelativeLayout relativeLayout = MainActivityHandler.this.activity.modeOptionsLayout;
                            if (relativeLayout != null && !MainActivityHandler.this.activity.modeOptionsHidden) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }

                            LinearLayout speedLayout = MainActivityHandler.this.activity.speedPanel;
                            if (speedLayout != null) {
                                speedLayout.setVisibility(View.GONE);
                            }

                            if (MainActivityHandler.this.activity.videoControlsShown) {
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }
                        } else if (mode == 3) {
                            MainActivityHandler.this.activity.photoOnlyView.setVisibility(View.VISIBLE);
                            CoolCameraMainActivity.prepareModeSwitch(MainActivityHandler.this.activity);
                            MainActivityHandler.this.activity.updateControls();

                            if (MainActivityHandler.this.activity.isMenuOpen()) {
                                MainActivityHandler.this.activity.closeMenu();
                            }

                            ImageButton button = MainActivityHandler.this.activity.photoModeButton;
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            RelativeLayout relativeLayout = MainActivityHandler.this.activity.modeOptionsLayout;
                            if (relativeLayout != null && !MainActivityHandler.this.activity.modeOptionsHidden) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }

                            LinearLayout speedLayout = MainActivityHandler.this.activity.speedPanel;
                            if (speedLayout != null) {
                                speedLayout.setVisibility(View.GONE);
                            }

                            if (MainActivityHandler.this.activity.videoControlsShown) {
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }
                        } else if (mode == 4) {
                            MainActivityHandler.this.activity.photoOnlyView.setVisibility(View.GONE);
                            CoolCameraMainActivity.prepareModeSwitch(MainActivityHandler.this.activity);

                            ImageButton button = MainActivityHandler.this.activity.photoModeButton;
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            RelativeLayout relativeLayout = MainActivityHandler.this.activity.modeOptionsLayout;
                            if (relativeLayout != null && !MainActivityHandler.this.activity.modeOptionsHidden) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }

                            LinearLayout speedLayout = MainActivityHandler.this.activity.speedPanel;
                            if (speedLayout != null) {
                                speedLayout.setVisibility(View.GONE);
                            }

                            if (MainActivityHandler.this.activity.videoControlsShown) {
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }
                        } else if (mode == 5) {
                            MainActivityHandler.this.activity.photoOnlyView.setVisibility(View.GONE);
                            CoolCameraMainActivity.prepareModeSwitch(MainActivityHandler.this.activity);
                            MainActivityHandler.this.activity.updateControls();

                            ImageButton button = MainActivityHandler.this.activity.photoModeButton;
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            ImageButton nonProButton = MainActivityHandler.this.activity.nonProButton;
                            if (nonProButton != null) {
                                nonProButton.setVisibility(View.GONE);
                            }

                            final RelativeLayout relativeLayout = MainActivityHandler.this.activity.modeOptionsLayout;
                            if (relativeLayout != null) {
                                relativeLayout.setVisibility(View.INVISIBLE);
                            }

                            LinearLayout speedLayout = MainActivityHandler.this.activity.speedPanel;
                            if (speedLayout != null) {
                                speedLayout.setVisibility(View.GONE);
                            }

                            ImageButton proFlash = MainActivityHandler.this.activity.proFlashButton;
                            if (proFlash != null) {
                                proFlash.setImageResource(R.drawable.ic_flash_off);
                                MainActivityHandler.this.activity.proFlashButton.setColorFilter(Color.WHITE);
                            }

                            if (MainActivityHandler.this.activity.videoControlsShown) {
                                CoolCameraMainActivity.toggleVideoControls(MainActivityHandler.this.activity);
                            }
                        }

                        // Posting with 0 delay queues the mode setup behind the view changes made
                        // above instead of running it in the same pass.
                        MainActivityHandler.this.activity.delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only modes 0 and 1 send message 1 to switchHandler to continue
                                // the switch; modes 2 to 5 finish their setup here without it.
                                if (mode == 0) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    MainActivityHandler.this.activity.switchHandler.sendMessage(message);
                                    // Each skip flag suppresses one setup or ratio call and is
                                    // then cleared, so it affects a single switch only;
                                    // skipFirstVideoSetup serves mode 0 and skipSecondVideoSetup
                                    // mode 1.
                                    if (!MainActivityHandler.this.activity.skipFirstVideoSetup) {
                                        CoolCameraMainActivity.setupVideoMode(MainActivityHandler.this.activity);
                                    }
                                    MainActivityHandler.this.activity.skipFirstVideoSetup = false;
                                    // Mode 0 sets isPhotoMode and mode 1 sets isVideoMode, each
                                    // clearing the other; modes 2 to 5 clear both.
                                    CoolCameraApplication.isPhotoMode = true;
                                    CoolCameraApplication.isVideoMode = false;
                                } else if (mode == 1) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    MainActivityHandler.this.activity.switchHandler.sendMessage(message);
                                    if (!MainActivityHandler.this.activity.skipSecondVideoSetup) {
                                        CoolCameraMainActivity.setupVideoMode(MainActivityHandler.this.activity);
                                    }
                                    MainActivityHandler.this.activity.skipSecondVideoSetup = false;
                                    CoolCameraApplication.isVideoMode = true;
                                    CoolCameraApplication.isPhotoMode = false;
                                } else if (mode == 2) {
                                    // hidePanel runs only when isPanelShown reports a panel; modes
                                    // 2, 3 and 4 check this, and mode 5 does not.
                                    if (MainActivityHandler.this.activity.isPanelShown()) {
                                        MainActivityHandler.this.activity.hidePanel();
                                    }
                                    MainActivityHandler.this.activity.turnOffFlash();
                                    // A tall screen gets the fs ratio, and any other screen gets
                                    // 4x3.
                                    if (CoolCameraMainActivity.tallScreen) {
                                        if (!MainActivityHandler.this.activity.skipPhotoRatio) {
                                            MainActivityHandler.this.activity.applyRatio("fs");
                                        }
                                        MainActivityHandler.this.activity.skipPhotoRatio = false;
                                        MainActivityHandler.this.activity.updatePreview();
                                        CoolCameraApplication.isVideoMode = false;
                                        CoolCameraApplication.isPhotoMode = false;
                                    } else {
                                        if (!MainActivityHandler.this.activity.skipPhotoRatio) {
                                            MainActivityHandler.this.activity.applyRatio("4x3");
                                        }
                                        MainActivityHandler.this.activity.skipPhotoRatio = false;
                                        MainActivityHandler.this.activity.updatePreview();
                                        CoolCameraApplication.isVideoMode = false;
                                        CoolCameraApplication.isPhotoMode = false;
                                    }
                                } else if (mode == 3) {
                                    MainActivityHandler.this.activity.turnOffFlash();
                                    if (MainActivityHandler.this.activity.isPanelShown()) {
                                        MainActivityHandler.this.activity.hidePanel();
                                    }
                                    // isSquareRatio records whether the helper reports 1x1
                                    // support; applyRatio("1x1") is called either way unless
                                    // skipSquareRatio is set.
                                    if (!MainActivityHandler.this.activity.cameraHelper.supportsRatio("1x1")) {
                                        CoolCameraApplication.isSquareRatio = false;
                                        if (!MainActivityHandler.this.activity.skipSquareRatio) {
                                            MainActivityHandler.this.activity.applyRatio("1x1");
                                        }
                                        MainActivityHandler.this.activity.skipSquareRatio = false;
                                        MainActivityHandler.this.activity.updatePreview();
                                    } else {
                                        CoolCameraApplication.isSquareRatio = true;
                                        if (!MainActivityHandler.this.activity.skipSquareRatio) {
                                            MainActivityHandler.this.activity.applyRatio("1x1");
                                        }
                                        MainActivityHandler.this.activity.skipSquareRatio = false;
                                        MainActivityHandler.this.activity.updatePreview();
                                    }
                                    CoolCameraApplication.isVideoMode = false;
                                    CoolCameraApplication.isPhotoMode = false;
                                } else if (mode == 4) {
                                    if (MainActivityHandler.this.activity.isPanelShown()) {
                                        MainActivityHandler.this.activity.hidePanel();
                                    }
                                    MainActivityHandler.this.activity.setupFoodMode();
                                    if (!MainActivityHandler.this.activity.skipFoodRatio) {
                                        MainActivityHandler.this.activity.applyRatio("4x3");
                                    }
                                    MainActivityHandler.this.activity.skipFoodRatio = false;
                                    MainActivityHandler.this.activity.updatePreview();
                                    CoolCameraApplication.isVideoMode = false;
                                    CoolCameraApplication.isPhotoMode = false;
                                } else if (mode == 5) {
                                    MainActivityHandler.this.activity.turnOffFlash();
                                    // pro_mode, proPanel and proControls are made fully opaque at
                                    // once before setupProMode runs and the 4x3 ratio is applied.
                                    MainActivityHandler.this.activity.findViewById(R.id.pro_mode)
                                            .animate().alpha(1.0f).setDuration(0).start();
                                    MainActivityHandler.this.activity.proPanel.animate().alpha(1.0f).setDuration(0).start();
                                    MainActivityHandler.this.activity.proControls.animate().alpha(1.0f).setDuration(0).start();
                                    CoolCameraMainActivity.setupProMode(MainActivityHandler.this.activity);
                                    if (!MainActivityHandler.this.activity.skipProRatio) {
                                        MainActivityHandler.this.activity.applyRatio("4x3");
                                    }
                                    MainActivityHandler.this.activity.skipProRatio = false;
                                    MainActivityHandler.this.activity.updatePreview();
                                    CoolCameraApplication.isVideoMode = false;
                                    CoolCameraApplication.isPhotoMode = false;
                                }
                            }
                        }, 0);
                    }
                }
            };

            // The blur display, control changes and the follow-up task all start only once
            // mainHandler runs this task.
            MainActivityHandler.this.activity.mainHandler.post(animateBlur);
        }
    }
}
