/*
 * Runs the camera screen. onCreate builds the camera objects, a background looper for mode
 * switches, and the settings, filter, effect and sticker lists, then wires listener classes that
 * call back into this activity's public members and static helpers. onResume opens the camera once
 * the permission is granted, which sets isReady and CameraState.enabled and enables the mode tab
 * bar; onPause releases the camera and turns all three off again. A tap on the mode tab bar stores
 * the chosen index in CameraState.mode, snapshots the preview and sends message 2 to
 * switchHandler. finishModeSwitch later drops the snapshot and reselects the tab. The preview
 * ratio is kept in aspectRatio and applied by sizePreview.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.device.CameraController;
import app.camera.device.CameraDevice;
import app.camera.device.CameraHelper;
import app.camera.listeners.BeautyClickListener;
import app.camera.listeners.EffectSeekListener;
import app.camera.listeners.ExposureCompensationTask;
import app.camera.listeners.MainActivityHandler;
import app.camera.listeners.MainSeekListener;
import app.camera.listeners.ModeIndicatorListener;
import app.camera.listeners.MoreMenuClickListener;
import app.camera.listeners.PreviewController;
import app.camera.listeners.ScrollToTopListener;
import app.camera.listeners.SwitchCameraClickListener;
import app.camera.listeners.TakePhotoListener;
import app.camera.listeners.TextTouchListener;
import app.camera.listeners.ToolbarToggleClickListener;
import app.camera.listeners.VideoSize11ClickListener;
import app.camera.listeners.VideoSizeHdClickListener;
import app.camera.listeners.VideoSizeVgaClickListener;
import app.camera.render.CameraRenderer;
import app.camera.render.VideoRecorder;
import app.camera.core.common.state.CameraState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.module.AspectFrameLayout;
import com.camera.function.main.ui.module.FocusView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;

import com.camera.function.main.openglfilter.CoolDownloadEffectAdapter;
import com.camera.function.main.openglfilter.CoolLocalEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineGlassesEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineScenesEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineSummerEffectAdapter;
import com.camera.function.main.openglfilter.EffectListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import java.io.File;
import java.util.Arrays;
import app.camera.listeners.FrameEffectListener;
import app.camera.listeners.GlassesEffectListener;
import app.camera.listeners.NewEffectDownloadListener;
import app.camera.listeners.ScenesEffectListener;
import app.camera.listeners.StickerItemListener;
import app.camera.listeners.StickerTabSwitchListener;
import app.camera.render.EffectRenderer;
import app.effect.config.EffectConfigLoader;
import app.effect.download.ResourceInfo;
import app.effect.download.ResourceUnpacker;
import common.util.NetworkUtils;

import cool.ios.camera.R;

/**
 * The camera screen: the preview, the six modes (0 photo, 1 video, 2 full screen, 3 square, 4 food,
 * 5 pro), flash, exposure, zoom, beauty, filters, the video size menu and the more menu. A mode
 * switch starts here (what 2 to switchHandler) and the mode indicator's listener sends what 1.
 */
public class CoolCameraMainActivity extends AppCompatActivity {
    /** The screen is taller than 16:9: mode 2 uses the full screen ratio. */
    public static boolean tallScreen;
    /** The open camera can zoom. */
    public static boolean zoomEnabled;

    // Camera and its stand-ins
    /** The open camera; also tells which side is open. */
    public CameraDevice cameraDevice;
    /**
     * Wraps cameraDevice. It is refreshed after every successful open and by restartCapture, and
     * setZoomLevel zooms through it.
     */
    public CameraController cameraController;
    /** Zoom goes through the camera controller. */
    public CameraController zoomController;
    public CameraHelper cameraHelper;
    public CameraRenderer renderer;
    public VideoRecorder videoRecorder;
    /**
     * Built on previewFrame in onCreate, so it needs findViews to have run first.
     */
    public PreviewController previewTask;

    // Handlers: the mode switch runs on its own thread, the UI steps on the main looper.
    public HandlerThread switchThread;
    /**
     * Handles messages on switchThread's looper, not the main one, so the work for messages 1 and
     * 2 runs off the UI thread.
     */
    public MainActivityHandler switchHandler;
    public Handler delayHandler;
    /**
     * Posts to the main looper. It carries the ExposureCompensationTask from the exposure bar and
     * every runnable given to postUiUpdate.
     */
    public Handler mainHandler;

    // Views
    public IndicatorView modeTabBar;
    /**
     * sizePreview sets its ratio from aspectRatio, and startModeSwitch draws it into
     * blurSourceBitmap.
     */
    public AspectFrameLayout previewFrame;
    public FocusView focusView;
    /**
     * Set fully opaque at the start of each mode switch so the preview is covered while the switch
     * runs.
     */
    public View blurMaskLayout;
    public ImageButton flashButton;
    /**
     * Shown instead of flashButton while the front camera is chosen; see refreshFlashUi.
     */
    public ImageView frontFlashButton;
    public ImageView moreButton;
    public ImageView switchCameraIcon;
    public View shutterButton;
    public View beautyView;
    public View beautyPanel;
    public View filterButton;
    public RecyclerView filterRecyclerView;
    public View gotoFirstItemView;
    /**
     * Runs from 0 to 12 and starts at the midpoint 6. It takes the place of exposureControls when
     * those are tapped.
     */
    public SeekBar exposureBar;
    public View exposureControls;
    /**
     * setZoomLevel moves it along with the camera's zoom, and MainSeekListener reads the user's
     * drags.
     */
    public BubbleSeekBar zoomControl;
    public TextView zoomLabel;
    public View zoomLeft;
    public View zoomRight;
    public TextView valueText;
    public TextView valueTextSecondary;
    public View hintView;
    public View nightHiddenView;
    public View nightIndicator;
    /**
     * Filled by SettingsAdapter, one line per slot of settingStates.
     */
    public RecyclerView settingsView;
    /**
     * Counts as an open menu while it is visible; see isMenuOpen and closeMenu.
     */
    public View sizeMenu;
    public ImageView sizeIcon;
    public ImageView uhdOption;
    public ImageView fhdOption;
    public ImageView oneToOneOption;
    public ImageView hdOption;
    public ImageView vgaOption;
    public TextView uhdText;
    public TextView fhdText;
    public TextView oneToOneText;
    public TextView hdText;
    public TextView vgaText;
    /**
     * setupProMode moves it down by its own height.
     */
    public View proPanel;
    public View proSettingsView;
    public View proControls;
    public ImageButton proFlashButton;
    public ImageButton nonProButton;
    public ImageButton photoModeButton;
    public FrameLayout optionFrame;
    public View videoModeButton;
    public View photoOnlyView;
    public View topBar;
    public RelativeLayout modeOptionsLayout;
    public View overlayLayout;
    public LinearLayout speedPanel;
    public View overlayView;
    public View countdownView;
    public View extraButton;
    public View cancelButton;
    public View lensButton;
    public View shutterPanel;
    public View bottomPanel;

    // The effect and sticker panels (their lists and adapters are added with the effect panels).
    public View effectPanel;
    public View emptyView;
    public RecyclerView effectRecycler;
    public View effectTitle;
    public View stickerPanel;
    public View effectTabBar;
    public View postureTab;
    public View stickerTab;

    // Lists
    public CoolFilterAdapter filterAdapter;
    /** The settings: slot 9 collage, 12 night, 13 speed. */
    public List<String> settingStates;
    /**
     * Reads settingStates directly. After a slot changes, refreshSettings must run for the list to
     * show it.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> settingsAdapter;
    public EffectParams effectParams;
    /**
     * Holds the preview snapshot between startModeSwitch and finishModeSwitch. It stays null when
     * the frame had no size yet.
     */
    public Bitmap blurSourceBitmap;
    /**
     * Non-null exactly while a countdown runs; isCountingDown and stopCountdown depend on this.
     */
    public CountDownTimer countdown;
    /** The ratio the preview is shown at: "fs", "4x3" or "1x1". */
    public String aspectRatio = "4x3";
    /**
     * Not set anywhere in this class.
     */
    public String flashState;

    // State
    public boolean isReady;
    /**
     * Set once in onCreate when the camera permission is missing. openCamera checks the permission
     * again itself on every call.
     */
    public boolean needsPermission;
    /**
     * Read through isVideoRecording and cleared by stopRecording.
     */
    public boolean isRecording;
    public boolean pendingRefresh;
    public boolean proPanelExpanded;
    public boolean optionFramePending;
    public boolean modeOptionsHidden;
    public boolean overlayHidden;
    /**
     * Starts true, and toggleVideoControls flips it. sizeIcon's visibility follows it, so the
     * first toggle hides the icon.
     */
    public boolean videoControlsShown = true;
    public boolean overlayShown;
    public boolean countdownActive;
    public boolean nightModeAvailable = true;
    public boolean skipFirstVideoSetup;
    public boolean skipSecondVideoSetup;
    public boolean skipPhotoRatio;
    public boolean skipSquareRatio;
    public boolean skipFoodRatio;
    public boolean skipProRatio;
    public boolean isHintVisible = true;
    public boolean isEffectPanelOpen;
    public boolean isFilterOpen;
    public boolean isAdjustOpen;
    public boolean needsRestart;
    /**
     * Photo, mode 0, is the starting mode; onCreate also sets CameraState.mode to 0.
     */
    public boolean isPhotoMode = true;
    public boolean isVideoMode;
    public boolean isFullScreenRatio;
    public boolean isSquareRatio;
    public boolean isFoodMode;
    public boolean isProMode;

    /**
     * Registered in onCreate for the local broadcast "show_goto_filter_first_item_layout" and
     * unregistered in onDestroy. On each broadcast it only makes gotoFirstItemView visible. That
     * view's tap goes to ScrollToTopListener.
     */
    private final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gotoFirstItemView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_camera_main);
        // Taller than 16:9 means height above width times 16/9. For 1080x2340, 1080 * 16 / 9 =
        // 1920 and 2340 > 1920, so tallScreen is true. For 1080x1920 the values are equal, so it
        // is false. In landscape the height is the smaller side, so the result is false.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        tallScreen = metrics.heightPixels > metrics.widthPixels * 16 / 9f;
        // Every view field must be assigned before the lines below use previewFrame, settingsView,
        // the filter list and the seek bars.
        findViews();

        cameraDevice = new CameraDevice();
        cameraController = new CameraController(cameraDevice);
        // zoomController is the same object as cameraController, not a second controller.
        zoomController = cameraController;
        cameraHelper = new CameraHelper(cameraController);
        renderer = new CameraRenderer();
        videoRecorder = new VideoRecorder();
        previewTask = new PreviewController(previewFrame);
        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler(Looper.getMainLooper());
        switchThread = new HandlerThread("mode-switch");
        // getLooper only returns a looper once the thread has started. The thread is quit in
        // onDestroy.
        switchThread.start();
        switchHandler = new MainActivityHandler(this, switchThread.getLooper());

        // Fourteen empty strings, so that set(9), set(12) and set(13) are in range. Every other
        // slot shows as an empty line in the settings list.
        settingStates = new ArrayList<>(Collections.nCopies(14, ""));
        settingStates.set(9, "collage_useless");
        settingStates.set(12, "night_off");
        settingStates.set(13, "speed_off");
        settingsAdapter = new SettingsAdapter();
        settingsView.setLayoutManager(new LinearLayoutManager(this));
        settingsView.setAdapter(settingsAdapter);
        filterAdapter = new CoolFilterAdapter(this);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter);
        BubbleSeekBar effectBar = findViewById(R.id.effect_seek_bar);
        effectBar.setRange(0f, 1f, 10);
        // EffectParams maps step index i to 0 + i * 0.1. For example, index 3 gives about 0.3 and
        // index 10 gives about 1.
        effectParams = new EffectParams(effectBar, 0f, 0.1f);
        exposureBar.setMax(12);
        // Six is the midpoint of 0..12. This is set before the change listener is attached, so it
        // posts no exposure task.
        exposureBar.setProgress(6);

        CameraState.mode = 0;
        // Photo is shown as selected, but the bar stays disabled until openCamera succeeds. No
        // mode switch can start before a camera is open.
        modeTabBar.setSelectedIndex(0);
        modeTabBar.setEnabled(false);
        needsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        // effectBar is not kept in a field, so it is handed in here.
        registerListeners(effectBar);
        // Uses beautyPanel, stickerTab and the effect views, so it must follow findViews.
        setupEffectPanel();
        LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver, new IntentFilter("show_goto_filter_first_item_layout"));
    }

    /**
     * Assigns every view field from activity_cool_camera_main. An ID missing from that layout
     * leaves its field null.
     */
    private void findViews() {
        modeTabBar = findViewById(R.id.mode_indicator);
        previewFrame = findViewById(R.id.preview_frame);
        focusView = findViewById(R.id.focus_view);
        blurMaskLayout = findViewById(R.id.blur_mask_layout);
        flashButton = findViewById(R.id.flash_button);
        frontFlashButton = findViewById(R.id.front_flash_button);
        moreButton = findViewById(R.id.more_button);
        switchCameraIcon = findViewById(R.id.switch_camera);
        shutterButton = findViewById(R.id.shutter_button);
        beautyView = findViewById(R.id.beauty_button);
        beautyPanel = findViewById(R.id.beauty_panel);
        filterButton = findViewById(R.id.filter_button);
        filterRecyclerView = findViewById(R.id.filter_recycler);
        gotoFirstItemView = findViewById(R.id.goto_first_filter);
        exposureBar = findViewById(R.id.exposure_bar);
        exposureControls = findViewById(R.id.exposure_controls);
        zoomControl = findViewById(R.id.zoom_control);
        zoomLabel = findViewById(R.id.zoom_label);
        zoomLeft = findViewById(R.id.zoom_left);
        zoomRight = findViewById(R.id.zoom_right);
        valueText = findViewById(R.id.effect_value);
        valueTextSecondary = findViewById(R.id.effect_value_center);
        hintView = findViewById(R.id.hint_view);
        nightHiddenView = findViewById(R.id.night_hidden_view);
        nightIndicator = findViewById(R.id.night_indicator);
        settingsView = findViewById(R.id.settings_list);
        sizeMenu = findViewById(R.id.size_menu);
        sizeIcon = findViewById(R.id.size_icon);
        uhdOption = findViewById(R.id.size_uhd);
        fhdOption = findViewById(R.id.size_fhd);
        oneToOneOption = findViewById(R.id.size_1_1);
        hdOption = findViewById(R.id.size_hd);
        vgaOption = findViewById(R.id.size_vga);
        uhdText = findViewById(R.id.size_uhd_text);
        fhdText = findViewById(R.id.size_fhd_text);
        oneToOneText = findViewById(R.id.size_1_1_text);
        hdText = findViewById(R.id.size_hd_text);
        vgaText = findViewById(R.id.size_vga_text);
        proPanel = findViewById(R.id.pro_panel);
        proSettingsView = findViewById(R.id.pro_settings);
        proControls = findViewById(R.id.pro_controls);
        proFlashButton = findViewById(R.id.pro_flash_button);
        nonProButton = findViewById(R.id.non_pro_button);
        photoModeButton = findViewById(R.id.photo_mode_button);
        optionFrame = findViewById(R.id.option_frame);
        videoModeButton = findViewById(R.id.video_mode_button);
        photoOnlyView = findViewById(R.id.photo_only_view);
        topBar = findViewById(R.id.top_bar);
        modeOptionsLayout = findViewById(R.id.mode_options);
        overlayLayout = findViewById(R.id.overlay_layout);
        speedPanel = findViewById(R.id.speed_panel);
        overlayView = findViewById(R.id.overlay_view);
        countdownView = findViewById(R.id.countdown_view);
        extraButton = findViewById(R.id.extra_button);
        cancelButton = findViewById(R.id.cancel_button);
        lensButton = findViewById(R.id.lens_button);
        shutterPanel = findViewById(R.id.shutter_panel);
        bottomPanel = findViewById(R.id.bottom_panel);
        effectPanel = findViewById(R.id.effect_panel);
        emptyView = findViewById(R.id.effect_empty);
        effectRecycler = findViewById(R.id.effect_recycler);
        effectTitle = findViewById(R.id.effect_title);
        stickerPanel = findViewById(R.id.sticker_panel);
        effectTabBar = findViewById(R.id.effect_tab_bar);
        postureTab = findViewById(R.id.posture_tab);
        stickerTab = findViewById(R.id.sticker_tab);
    }

    private void registerListeners(BubbleSeekBar effectBar) {
        // The tab bar carries two listeners. ModeIndicatorListener gets selections, and a plain
        // click starts the switch from whatever index is selected.
        modeTabBar.setIndicatorSelectListener(new ModeIndicatorListener(this));
        modeTabBar.setOnClickListener(v -> startModeSwitch());
        beautyView.setOnClickListener(new BeautyClickListener(this));
        moreButton.setOnClickListener(new MoreMenuClickListener(this));
        gotoFirstItemView.setOnClickListener(new ScrollToTopListener(this));
        switchCameraIcon.setOnClickListener(new SwitchCameraClickListener(this));
        ((TakePhotoButton) shutterButton).setOnTakePhotoListener(new TakePhotoListener(this));
        sizeIcon.setOnClickListener(new ToolbarToggleClickListener(this));
        oneToOneOption.setOnClickListener(new VideoSize11ClickListener(this));
        hdOption.setOnClickListener(new VideoSizeHdClickListener(this));
        vgaOption.setOnClickListener(new VideoSizeVgaClickListener(this));
        effectBar.setOnProgressChangedListener(new EffectSeekListener(this, 10, 0));
        zoomControl.setOnSeekListener(new MainSeekListener(this, 0, 0));
        // Tapping the exposure controls swaps them for the bar; hideOverlays swaps them back.
        exposureControls.setOnClickListener(v -> {
            exposureBar.setVisibility(View.VISIBLE);
            exposureControls.setVisibility(View.INVISIBLE);
        });
        exposureBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags post an ExposureCompensationTask. Progress set from code does
                // not. The task is posted rather than run in place.
                if (fromUser) {
                    mainHandler.post(new ExposureCompensationTask(CoolCameraMainActivity.this, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera every time the screen returns, because onPause released it.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released first. Then isReady, CameraState.enabled and the tab bar all go
        // off, so no mode switch starts against a closed camera.
        cameraDevice.release();
        isReady = false;
        CameraState.enabled = false;
        modeTabBar.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filterReceiver);
        // quitSafely lets messages already due be handled before the looper stops. Later messages
        // are dropped.
        switchThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tries to open whatever the result and request code. openCamera checks the permission
        // itself, so after a denial it just returns.
        openCamera();
    }

    /** Opens the camera on the side cameraDevice names, once the camera permission is granted. */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission nothing opens, and the tab bar keeps its disabled state from
            // onCreate or onPause.
            return;
        }
        try {
            // Opens the side last chosen. isFrontCamera keeps its value across release, and
            // switchCamera flips it before calling here.
            cameraDevice.open(cameraDevice.isFrontCamera);
        } catch (RuntimeException e) {
            // A failed open returns before zoomEnabled, isReady or CameraState.enabled change, so
            // the tab bar stays disabled.
            return;
        }
        // Read again on each open, since the support is asked of whichever camera is now open.
        zoomEnabled = cameraDevice.isZoomSupported();
        cameraController.refresh();
        isReady = true;
        CameraState.enabled = true;
        enableModeControls(this);
        // Runs after the camera is open, so refreshFlashUi sees the current side.
        refreshUi();
    }

    /** The start of a mode switch (the mode indicator was tapped): cover the preview and rearrange. */
    private void startModeSwitch() {
        // The target mode is stored in CameraState.mode before message 2 is sent.
        CameraState.mode = modeTabBar.getSelectedIndex();
        // The bar stays disabled for the whole switch. finishModeSwitch does not re-enable it;
        // enableModeControls or openCamera does.
        modeTabBar.setEnabled(false);
        blurMaskLayout.setAlpha(1f);
        blurSourceBitmap = null;
        // A frame with no size yet, such as before layout, would make createBitmap throw, so the
        // snapshot is skipped. A 1080x1440 frame gives a 1080x1440 ARGB_8888 copy of about 6.2 MB
        // (1080 * 1440 * 4 bytes).
        if (previewFrame.getWidth() > 0 && previewFrame.getHeight() > 0) {
            blurSourceBitmap = Bitmap.createBitmap(previewFrame.getWidth(), previewFrame.getHeight(), Bitmap.Config.ARGB_8888);
            previewFrame.draw(new Canvas(blurSourceBitmap));
        }
        // The switch continues on switchThread.
        switchHandler.sendEmptyMessage(2);
    }

    /** Asks for the camera permission through a dialog that explains it. */
    public void requestPermission(final int requestCode) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_camera_permission);
        TextView allow = dialog.findViewById(R.id.permission_allow);
        TextView cancel = dialog.findViewById(R.id.permission_cancel);
        // Both texts get the same touch listener, each with its own view.
        allow.setOnTouchListener(new TextTouchListener(this, allow));
        cancel.setOnTouchListener(new TextTouchListener(this, cancel));
        allow.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed first. The result then arrives in
            // onRequestPermissionsResult, which calls openCamera whatever the code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
        });
        // Cancel only dismisses, so the camera stays closed until a later openCamera finds the
        // permission.
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public boolean isVideoRecording() {
        return isRecording;
    }

    public void stopRecording() {
        // The renderer stops before the recorder, and the flag read by isVideoRecording is cleared
        // last.
        renderer.stopRecording();
        releaseRecorder();
        isRecording = false;
    }

    public void releaseRecorder() {
        videoRecorder.stop();
    }

    public void onRecordingStopped() {
        // Stops only the renderer side; the recorder and isRecording are left as they are.
        renderer.stopRecording();
    }

    public void restartCapture() {
        cameraController.refresh();
    }

    public boolean isCountingDown() {
        return countdown != null;
    }

    public void stopCountdown() {
        // Cancel, then drop the reference, so that isCountingDown turns false.
        countdown.cancel();
        countdown = null;
    }

    public void hideEffectPanel() {
        // The panel goes INVISIBLE and keeps its space, while effect_layout goes GONE.
        // openEffectPanel shows effect_layout again.
        effectPanel.setVisibility(View.INVISIBLE);
        findViewById(R.id.effect_layout).setVisibility(View.GONE);
        isEffectPanelOpen = false;
    }

    public void hideOverlays() {
        exposureBar.setVisibility(View.INVISIBLE);
        exposureControls.setVisibility(View.VISIBLE);
    }

    public boolean isPanelShown() {
        return beautyPanel.getVisibility() == View.VISIBLE;
    }

    /** Closes the beauty panel and brings back the controls it covered. */
    public void hidePanel() {
        // Brings back the mode tabs, the filter button, the posture and sticker tabs, and the four
        // effect dividers.
        beautyPanel.setVisibility(View.GONE);
        modeTabBar.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        postureTab.setVisibility(View.VISIBLE);
        stickerTab.setVisibility(View.VISIBLE);
        for (int divider : new int[]{R.id.posture_tab_divider, R.id.sticker_tab_divider, R.id.effect_top_divider, R.id.effect_bottom_divider}) {
            findViewById(divider).setVisibility(View.VISIBLE);
        }
    }

    /** Back closes the beauty panel while it shows. */
    @Override
    public void onBackPressed() {
        // With the beauty panel open, Back only closes it; otherwise Back behaves as usual.
        if (isPanelShown()) {
            hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    public void hideSettings() {
        proSettingsView.setVisibility(View.GONE);
    }

    public void hideSubMenus() {
        sizeMenu.setVisibility(View.GONE);
    }

    public boolean isMoreShowing() {
        // The more button's selected state records whether the more menu is open. hideMoreMenu
        // clears the button and the rl_more view together.
        return moreButton.isSelected();
    }

    public void hideMoreMenu() {
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        moreButton.setSelected(false);
    }

    public boolean isMenuOpen() {
        // Either the size menu or the more menu counts as open; closeMenu shuts both.
        return sizeMenu.getVisibility() == View.VISIBLE || isMoreShowing();
    }

    public void closeMenu() {
        hideSubMenus();
        hideMoreMenu();
    }

    public void refreshUi() {
        updateControls();
        // beautyView's selected state follows whether the beauty panel is visible.
        beautyView.setSelected(isPanelShown());
    }

    public void updateControls() {
        refreshFlashUi();
    }

    public void postUiUpdate(Runnable runnable) {
        // Runs the runnable on the main looper, whichever thread calls this.
        mainHandler.post(runnable);
    }

    public boolean hasFrontFlash() {
        // True exactly when the front camera is the side chosen.
        return cameraDevice.isFrontCamera;
    }

    /** The back camera has the flash button, the front one the screen flash button. */
    public void refreshFlashUi() {
        // Exactly one of the two flash buttons is visible at any time, chosen by the open side.
        flashButton.setVisibility(cameraDevice.isFrontCamera ? View.GONE : View.VISIBLE);
        frontFlashButton.setVisibility(cameraDevice.isFrontCamera ? View.VISIBLE : View.GONE);
    }

    public void turnOffFlash() {
        flashButton.setSelected(false);
        // The button always resets, but the flash parameter is only set while a camera is open.
        if (cameraDevice.isOpened) {
            cameraDevice.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public void resetFocus() {
        focusView.reset();
    }

    public void refreshSettings() {
        settingsAdapter.notifyDataSetChanged();
    }

    public void setupFoodMode() {
        lensButton.setVisibility(View.VISIBLE);
    }

    public void onFoodModeReady() {
        lensButton.setSelected(true);
    }

    public void applyRatio(String ratio) {
        // Stores the ratio only. sizePreview, updatePreview or setAspectRatio applies it to the
        // preview.
        aspectRatio = ratio;
    }

    /** Sizes the preview to the ratio and has the camera refreshed (what 1 to switchHandler). */
    public void updatePreview() {
        sizePreview();
        // The frame is resized at once on the main thread; the camera side follows through message
        // 1.
        switchHandler.sendEmptyMessage(1);
    }

    private void sizePreview() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float full = metrics.heightPixels / (float) metrics.widthPixels;
        // The ratio is height over width. "1x1" gives 1, "4x3" gives 4/3 (about 1.33), and "fs"
        // gives the screen's own ratio, such as 2340/1080 (about 2.17). Any other string falls
        // back to 4/3.
        previewFrame.setRatio(aspectRatio.equals("1x1") ? 1f : aspectRatio.equals("fs") ? full : 4f / 3f);
    }

    /** Rounds a slider value to one decimal. */
    public static float formatValue(CoolCameraMainActivity activity, float value) {
        // Scales by ten, rounds to an int and scales back. For example, 0.26 gives 2.6, then 3,
        // then 0.3. Halves round up, so -0.25 gives -0.2.
        return Math.round(value * 10) / 10f;
    }

    public static void turnOffNightMode(CoolCameraMainActivity activity) {
        // Slot 12 holds the night setting and the indicator hides with it. The settings list shows
        // the new text only after refreshSettings.
        activity.settingStates.set(12, "night_off");
        activity.nightIndicator.setVisibility(View.GONE);
    }

    public static void finishModeSwitch(CoolCameraMainActivity activity) {
        // Drops the snapshot from startModeSwitch and moves the tab bar to CameraState.mode. It
        // does not re-enable the bar.
        activity.blurSourceBitmap = null;
        activity.modeTabBar.setSelectedIndex(CameraState.mode);
    }

    public static void enableModeControls(CoolCameraMainActivity activity) {
        activity.modeTabBar.setEnabled(true);
    }

    /** What every mode starts from: pro panel, lens button and size menu closed. */
    public static void prepareModeSwitch(CoolCameraMainActivity activity) {
        activity.findViewById(R.id.pro_mode).setVisibility(View.GONE);
        activity.lensButton.setVisibility(View.INVISIBLE);
        activity.hideSubMenus();
    }

    /** The video controls are the video size toggle. */
    public static void toggleVideoControls(CoolCameraMainActivity activity) {
        activity.videoControlsShown = !activity.videoControlsShown;
        // The icon is VISIBLE when the flag is true and GONE otherwise.
        activity.sizeIcon.setVisibility(activity.videoControlsShown ? View.VISIBLE : View.GONE);
    }

    public static void setupVideoMode(CoolCameraMainActivity activity) {
        applyVideoSize(activity);
    }

    /** Puts the pro panel below its place; the switch brings it in. */
    public static void setupProMode(CoolCameraMainActivity activity) {
        // Moving the panel down by its own height puts it just below its place. Before layout,
        // getHeight is 0 and the panel stays where it is.
        activity.proPanel.setTranslationY(activity.proPanel.getHeight());
        // The settings part opens only if proPanelExpanded was already set.
        activity.proSettingsView.setVisibility(activity.proPanelExpanded ? View.VISIBLE : View.GONE);
    }

    public static void prepareMore(CoolCameraMainActivity activity) {
        // A running countdown is cancelled before the more menu is prepared; with none, nothing
        // happens.
        if (activity.isCountingDown()) {
            activity.stopCountdown();
        }
    }

    /** Closes the open camera and opens the one on the other side. */
    public static void switchCamera(CoolCameraMainActivity activity) {
        // The new side is computed before release and written after it. openCamera then opens that
        // side. If the open throws, the camera stays closed with the new side recorded.
        boolean front = !activity.cameraDevice.isFrontCamera;
        activity.cameraDevice.release();
        activity.cameraDevice.isFrontCamera = front;
        activity.openCamera();
    }

    public static void setZoomLevel(CoolCameraMainActivity activity, int level) {
        // The controller and the bar take the same level, so the bar follows zoom changes made
        // from code.
        activity.cameraController.setZoom(level);
        activity.zoomControl.setProgress(level);
    }

    public static void showMenu(CoolCameraMainActivity activity) {
        activity.sizeMenu.bringToFront();
    }

    /** Hands the size stored for the open camera's side to the recorder. */
    public static void applyVideoSize(CoolCameraMainActivity activity) {
        // Front and rear keep separate sizes under their own keys. When nothing is stored,
        // "video_size_hd" is used.
        activity.videoRecorder.videoSize = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                activity.cameraDevice.isFrontCamera ? "front_camera_video_size" : "rear_camera_video_size", "video_size_hd");
    }

    public static void setAspectRatio(CoolCameraMainActivity activity, String ratio) {
        // Resizes the preview at once, but unlike updatePreview it sends no message to
        // switchHandler.
        activity.applyRatio(ratio);
        activity.sizePreview();
    }

    public static String getDefaultAspect(CoolCameraMainActivity activity) {
        // Tall screens start in full screen ratio and the rest in 4x3. The activity argument is
        // not read.
        return tallScreen ? "fs" : "4x3";
    }

    // ---- The effect and sticker panels ----
    public CoolStickerTabAdapter stickerTabAdapter;
    public CoolDownloadEffectAdapter downloadEffectAdapter;
    public CoolLocalEffectAdapter effectAdapter;
    public CoolOnlineNewEffectAdapter newEffectAdapter;
    public CoolOnlineSummerEffectAdapter summerEffectAdapter;
    public CoolOnlineScenesEffectAdapter scenesEffectAdapter;
    public CoolOnlineFrameEffectAdapter frameEffectAdapter;
    public CoolOnlineGlassesEffectAdapter glassesEffectAdapter;
    // The same lists under the names the effect listeners clear them by.
    public CoolOnlineScenesEffectAdapter scenesAdapter;
    public CoolOnlineScenesEffectAdapter sceneListAdapter;
    public CoolOnlineFrameEffectAdapter frameAdapter;
    public CoolOnlineGlassesEffectAdapter glassesAdapter;
    public EffectListAdapter beautyAdapter;
    public EffectListAdapter lutAdapter;
    public CoolStickerAdapter stickerAdapter;
    /** The sticker grid, whose pick an applied effect replaces. */
    public CoolStickerAdapter effectSelector;
    public CoolStickerTabAdapter effectTabs;
    /** The cells of tab 0: "delete", the downloaded effects, "null" padding. */
    public ArrayList<String> localEffectNames = new ArrayList<>();
    /** The sticker files of the open pack. */
    public ArrayList<String> stickerList = new ArrayList<>();
    /**
     * Not set anywhere in this class.
     */
    public File currentFolder;
    /** The effect on the preview, or null. */
    public ResourceInfo currentEffect;
    /**
     * Takes the effect named by applyEffect and is cleared by resetEffect. Its scenesMode is
     * switched by prepareScenes and clearScenes.
     */
    public EffectRenderer effectRenderer = new EffectRenderer();
    public TextView effectIndicator;
    /** The panel an applied effect covers: the beauty panel. */
    public View defaultPanel;
    /**
     * Its tap hides the effect panel, and resetEffect restores its normal image.
     */
    public ImageView stickerButton;
    public boolean effectChanged;
    public boolean isPanelLocked;
    public boolean isPanelPinned;

    /**
     * Unpacks the bundled effects, fetches the online effect config, and builds the effect panel:
     * its lists with their pick listeners, the sticker grid and the tab strip. The sticker tab opens it.
     */
    private void setupEffectPanel() {
        // The bundled effects are unpacked on every onCreate. The online config is fetched only
        // when a network is available, so offline it is not loaded here.
        ResourceUnpacker.unpackAll(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            EffectConfigLoader.load(this);
        }
        effectIndicator = findViewById(R.id.effect_indicator);
        stickerButton = findViewById(R.id.sticker_button);
        defaultPanel = beautyPanel;
        // One listener serves the downloaded, local, new and summer lists. Scenes, frames and
        // glasses each get a listener of their own.
        NewEffectDownloadListener effectListener = new NewEffectDownloadListener(this);
        downloadEffectAdapter = new CoolDownloadEffectAdapter(this);
        downloadEffectAdapter.listener = effectListener;
        effectAdapter = new CoolLocalEffectAdapter(this);
        effectAdapter.listener = effectListener;
        newEffectAdapter = new CoolOnlineNewEffectAdapter(this);
        newEffectAdapter.listener = effectListener;
        summerEffectAdapter = new CoolOnlineSummerEffectAdapter(this);
        summerEffectAdapter.listener = effectListener;
        // Three fields name one adapter object, so the listener set on the next line applies under
        // every name.
        scenesEffectAdapter = scenesAdapter = sceneListAdapter = new CoolOnlineScenesEffectAdapter(this);
        scenesEffectAdapter.listener = new ScenesEffectListener(this);
        frameEffectAdapter = frameAdapter = new CoolOnlineFrameEffectAdapter(this);
        frameEffectAdapter.listener = new FrameEffectListener(this);
        glassesEffectAdapter = glassesAdapter = new CoolOnlineGlassesEffectAdapter(this);
        glassesEffectAdapter.listener = new GlassesEffectListener(this);
        // The panel has no beauty or LUT list of its own: those names clear the bundled and the downloaded lists.
        beautyAdapter = effectAdapter;
        lutAdapter = downloadEffectAdapter;
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        stickerAdapter = effectSelector = new CoolStickerAdapter(this);
        // The listener gets the same list object that loadFolder later appends to.
        stickerAdapter.listener = new StickerItemListener(this, stickerList);
        RecyclerView stickerGrid = findViewById(R.id.sticker_recycler);
        // A horizontal grid with a single row.
        stickerGrid.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        stickerGrid.setAdapter(stickerAdapter);
        stickerTabAdapter = effectTabs = new CoolStickerTabAdapter(this);
        stickerTabAdapter.listener = new StickerTabSwitchListener(this);
        RecyclerView tabStrip = findViewById(R.id.sticker_tab_recycler);
        tabStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabStrip.setAdapter(stickerTabAdapter);
        // The sticker tab opens the effect panel and the sticker button closes it.
        stickerTab.setOnClickListener(v -> openEffectPanel());
        stickerButton.setOnClickListener(v -> hideEffectPanel());
    }

    /** Opens the effect panel on the selected tab (on tab 0 when a sticker pack was open). */
    public void openEffectPanel() {
        // Tabs 0 to 7 keep their position, while 8 or more falls back to 0. For example, a
        // selectedPosition of 9 opens tab 0.
        int tab = stickerTabAdapter.selectedPosition < 8 ? stickerTabAdapter.selectedPosition : 0;
        stickerTabAdapter.selectedPosition = tab;
        // The adapter is notified so the tab strip redraws with the chosen tab.
        stickerTabAdapter.notifyDataSetChanged();
        findViewById(R.id.effect_layout).setVisibility(View.VISIBLE);
        isEffectPanelOpen = true;
        // Calls the tab listener directly, as a tap would, with the sticker tab as the view and
        // null as the third argument.
        stickerTabAdapter.listener.onStickerTabSelected(stickerTab, tab, null);
    }

    /** Puts the effect on the preview. */
    public void applyEffect(ResourceInfo info) {
        currentEffect = info;
        // Sets the effect on the renderer from the info's name and soUrl, after recording it in
        // currentEffect.
        effectRenderer.setEffect(info.name, info.soUrl);
    }

    /** Takes the effect off the preview; no effect list keeps its pick. */
    public void resetEffect() {
        currentEffect = null;
        // Clears currentEffect, the renderer and the sticker button image before the lists.
        effectRenderer.clearEffect();
        stickerButton.setImageResource(R.drawable.selector_sticker_normal);
        // These seven lists cover each effect list once, since the other adapter names point at
        // the same objects.
        for (EffectListAdapter list : Arrays.asList(downloadEffectAdapter, effectAdapter, newEffectAdapter,
                summerEffectAdapter, scenesEffectAdapter, frameEffectAdapter, glassesEffectAdapter)) {
            list.clearSelection();
        }
    }

    /** Request 10004: an effect is about to be applied, so the menus over the preview close. */
    public void handleRequest(int requestCode) {
        // The request code is not read. Any open size or more menu is closed.
        if (isMenuOpen()) {
            closeMenu();
        }
    }

    public void updateEffectUi() {
        // Shows empty text while no effect is applied.
        effectIndicator.setText(currentEffect == null ? "" : currentEffect.name);
    }

    public void refreshSticker() {
        stickerAdapter.refresh();
    }

    public void updateView() {
        // The effect recycler may still have no adapter, so it is notified only when one is set.
        if (effectRecycler.getAdapter() != null) {
            effectRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /** A filter other than "Original" is on. */
    public boolean hasFilters() {
        // Positions 0 and 1 do not count as a filter, so only 2 and above return true.
        return filterAdapter.selectedPosition > 1;
    }

    /** The online config has scenes to pick. */
    public boolean hasScenes() {
        return !scenesEffectAdapter.icons.isEmpty();
    }

    /** Fills stickerList with the files of a sticker pack folder, by name. */
    public void loadFolder(String path) {
        // File.list returns null for a missing path or a path that is not a directory. In that
        // case nothing is added.
        String[] names = new File(path).list();
        if (names == null) {
            return;
        }
        // Sorting puts the files in name order. They are appended, so entries already in
        // stickerList remain.
        Arrays.sort(names);
        for (String name : names) {
            stickerList.add(new File(path, name).getAbsolutePath());
        }
    }

    public static void clearScenes(CoolCameraMainActivity activity) {
        // Turns the renderer's scenes mode off; prepareScenes turns it on.
        activity.effectRenderer.scenesMode = false;
    }

    public static void prepareScenes(CoolCameraMainActivity activity) {
        activity.effectRenderer.scenesMode = true;
    }
    // ---- end of the effect and sticker panels ----

    /** Refreshes the screen after the effect slider moved. */
    public class UiUpdateRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on whatever thread the runnable is posted to; refreshUi touches views, so that
            // must be the main thread.
            refreshUi();
        }
    }

    /** The values of the effect slider's steps: min, min + step, ... */
    public static class EffectParams {
        public final BubbleSeekBar sliderBar;
        private final float min;
        private final float step;

        public EffectParams(BubbleSeekBar sliderBar, float min, float step) {
            this.sliderBar = sliderBar;
            this.min = min;
            this.step = step;
        }

        public float valueAt(int index) {
            // With min 0 and step 0.1, index 3 gives about 0.3 and index 10 gives about 1. The
            // index is not bounded here.
            return min + index * step;
        }
    }

    /** Shows each setting state as a line of the settings list in the more menu. */
    private class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each line is a plain white TextView. The anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            TextView line = new TextView(parent.getContext());
            line.setTextColor(Color.WHITE);
            return new RecyclerView.ViewHolder(line) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(settingStates.get(position));
        }

        @Override
        public int getItemCount() {
            // One line per slot, 14 from onCreate.
            return settingStates.size();
        }
    }
}
