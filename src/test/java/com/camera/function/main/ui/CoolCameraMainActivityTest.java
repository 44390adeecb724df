/*
 * Robolectric tests that drive the camera main activity through clicks, key events, touches and
 * seek-bar callbacks, then check view visibility, selection, stored preferences, camera parameters
 * and static mode flags. setUp resets the shared static CameraState and favourite-filter state and
 * registers a back and a front camera with ShadowCamera before any test builds the activity
 * through start. Mode changes go through selectMode, which taps a tab and then lets settle run the
 * activity's switch thread and the main looper in turns, so the switch's delayed steps are done
 * before anything is asserted. start(true) grants the camera permission first; start(false) leaves
 * it denied so the permission dialog path can be reached.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.camera.core.common.state.CameraState;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;

import cool.ios.camera.R;

@RunWith(RobolectricTestRunner.class)
public class CoolCameraMainActivityTest {
    /**
     * Set only by start, so settle, selectMode, accent and every assertion need start to have run
     * first.
     */
    private CoolCameraMainActivity activity;

    @Before
    public void setUp() {
        // These static fields outlive a single activity, so each test begins with the camera
        // enabled and nothing cancelled or pending; modeTapsWaitForTheCamera is the only test that
        // turns enabled off.
        CameraState.enabled = true;
        CameraState.cancelled = false;
        CameraState.pending = false;
        // Clearing the static favourites lets longPressTogglesAFavoriteFilter count favourites
        // from an empty list whatever ran before it.
        CoolFilterAdapter.favoriteFilterTypes.clear();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is the back camera and id 1 the front, which is why
        // switchCameraOpensTheOtherSide expects id 1 to be opened last.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * With granted false no permission is given, and the activity is left to take its
     * no-permission path, as permissionDialogButtonsLookPressedWhileTouched expects.
     */
    private CoolCameraMainActivity start(boolean granted) {
        if (granted) {
            // The grant has to happen before buildActivity, because setup runs create, start and
            // resume, and those read the permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        activity = Robolectric.buildActivity(CoolCameraMainActivity.class).setup().get();
        // Runs whatever the lifecycle posted to the main looper, so views and the camera are ready
        // when the test starts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the mode-switch thread and the main looper until the switch's delayed steps are done. */
    private void settle() {
        // A step on one looper can post to the other, so three rounds let work pass back and forth
        // three times; each main-looper round also moves the clock on one second, which lets
        // delayed posts fall due.
        for (int i = 0; i < 3; i++) {
            shadowOf(activity.switchThread.getLooper()).idle();
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Tab index and mode agree, as eachModeSetsItsFlagAndControls shows: 0 photo, 1 video, 2 full
     * screen, 3 square, 4 food, 5 pro.
     */
    private void selectMode(int index) {
        activity.modeTabBar.getChildAt(index).performClick();
        settle();
    }

    /**
     * The accent colour is the expected text colour for a selected size option and for a
     * permission button once the touch is released.
     */
    private int accent() {
        return ContextCompat.getColor(activity, R.color.os13_accent_color);
    }

    /**
     * With the permission granted, a beauty tap swaps in the beauty panel and hides the mode tabs,
     * sticker tab and dividers, and it opens no dialog.
     */
    @Test
    public void beautyOpensItsPanelOverTheEffectControls() {
        start(true);
        activity.beautyView.performClick();
        assertEquals(View.VISIBLE, activity.beautyPanel.getVisibility());
        assertEquals(View.INVISIBLE, activity.effectPanel.getVisibility());
        assertEquals(View.INVISIBLE, activity.modeTabBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.stickerTab.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.posture_tab_divider).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.effect_bottom_divider).getVisibility());
        assertTrue(activity.beautyView.isSelected());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void backClosesTheBeautyPanelAndBringsBackItsControls() {
        start(true);
        activity.beautyView.performClick();
        pressBack();
        assertEquals(View.GONE, activity.beautyPanel.getVisibility());
        for (View control : new View[]{activity.modeTabBar, activity.filterButton, activity.postureTab, activity.stickerTab,
                activity.findViewById(R.id.posture_tab_divider), activity.findViewById(R.id.sticker_tab_divider)}) {
            assertEquals(View.VISIBLE, control.getVisibility());
        }
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    /**
     * Both halves of the key press are sent, as real hardware would, so the test holds whichever
     * of the two the activity acts on.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A mode switch sizes the preview to the mode's ratio: square 1:1, then video 4:3. */
    @Test
    public void modeSwitchSizesThePreviewToItsRatio() {
        start(true);
        // The preview is measured 720 px wide, so 1:1 gives 720 high and 4:3 gives 720 × 4 / 3 =
        // 960.
        selectMode(3);
        assertEquals(720, previewHeightOnAPhone());
        selectMode(1);
        assertEquals("4x3", activity.aspectRatio);
        assertEquals(960, previewHeightOnAPhone());
    }

    private int previewHeightOnAPhone() {
        // The decor view is measured at exactly 720 × 1280, so the preview frame's height follows
        // the current ratio applied to the fixed width.
        activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        return activity.previewFrame.getMeasuredHeight();
    }

    @Test
    public void permissionDialogButtonsLookPressedWhileTouched() {
        // Without the permission, the beauty tap opens the permission dialog, and needsPermission
        // is expected to be false once that has happened.
        start(false);
        activity.beautyView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(activity.needsPermission);
        TextView allow = dialog.findViewById(R.id.permission_allow);
        long now = SystemClock.uptimeMillis();
        // Both events fall at (5, 5), inside the button: pressing turns its text white and lifting
        // it brings back the accent colour.
        allow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(Color.WHITE, allow.getCurrentTextColor());
        allow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(accent(), allow.getCurrentTextColor());
    }

    @Test
    public void effectSliderShowsTheValueOfItsStep() {
        start(true);
        BubbleSeekBar bar = activity.findViewById(R.id.effect_seek_bar);
        bar.setProgress(3);
        assertEquals("0.3", activity.valueText.getText().toString());
        assertEquals("0.3", activity.valueTextSecondary.getText().toString());
        bar.setProgress(0);
        assertEquals("0", activity.valueText.getText().toString());
    }

    @Test
    public void exposureBarSetsTheCameraCompensation() {
        start(true);
        // The listener is called directly with fromUser true, as a drag would; the camera's
        // compensation is the minimum plus the progress, so progress 4 gives min + 4.
        shadowOf(activity.exposureBar).getOnSeekBarChangeListener().onProgressChanged(activity.exposureBar, 4, true);
        ShadowLooper.idleMainLooper();
        // Parameters are read back from the camera only after the main looper has been idled, so
        // any work the listener posted has run.
        Camera.Parameters parameters = activity.cameraDevice.camera.getParameters();
        assertEquals(parameters.getMinExposureCompensation() + 4, parameters.getExposureCompensation());
        assertEquals(4, activity.exposureBar.getProgress());
        assertEquals(View.VISIBLE, activity.exposureBar.getVisibility());
        // While the bar is in use the test expects the bar to be visible, the other exposure
        // controls to be invisible and the flash button to be selected.
        assertEquals(View.INVISIBLE, activity.exposureControls.getVisibility());
        assertTrue(activity.flashButton.isSelected());

        // The test expects progress 0 to end up as 6 on the bar and as min + 6 on the camera.
        shadowOf(activity.exposureBar).getOnSeekBarChangeListener().onProgressChanged(activity.exposureBar, 0, true);
        ShadowLooper.idleMainLooper();
        parameters = activity.cameraDevice.camera.getParameters();
        assertEquals(parameters.getMinExposureCompensation() + 6, parameters.getExposureCompensation());
        assertEquals(6, activity.exposureBar.getProgress());
    }

    @Test
    public void longPressTogglesAFavoriteFilter() {
        start(true);
        activity.filterRecyclerView.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        CoolFilterAdapter adapter = activity.filterAdapter;
        assertEquals(FilterType.ART, adapter.filters.get(2));
        assertEquals(7, adapter.filters.size());
        assertTrue(adapter.favoriteFilterNames.contains("Art"));
        assertEquals(1, CoolFilterAdapter.favoriteCount);
        assertEquals(View.VISIBLE, activity.gotoFirstItemView.getVisibility());

        // A second long press at position 2 takes the favourite away again: 6 entries, FRUIT at
        // index 3 and no favourite names left.
        activity.filterRecyclerView.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FilterType.FRUIT, adapter.filters.get(3));
        assertEquals(6, adapter.filters.size());
        assertTrue(adapter.favoriteFilterNames.isEmpty());
        assertEquals(0, CoolFilterAdapter.favoriteCount);

        // A long press at position 0 leaves the list at 6 entries.
        activity.filterRecyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(6, adapter.filters.size());
    }

    @Test
    public void goToFirstScrollsTheFilterListBack() {
        start(true);
        activity.filterRecyclerView.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        LinearLayoutManager layout = (LinearLayoutManager) activity.filterRecyclerView.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        activity.gotoFirstItemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void videoModeRefreshesTheSettingsAndEndsTheSwitch() {
        start(true);
        // The speed preference is written before any switch, so it is in place when video mode
        // builds its settings and shows up as "speed_on".
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_video_speed_value", true).apply();
        selectMode(3);
        // In settingStates, index 9 holds the collage state, 12 the night state and 13 the speed
        // state; square mode gives "collage_off" and video mode "collage_useless".
        assertEquals("collage_off", activity.settingStates.get(9));
        selectMode(1);
        assertEquals("collage_useless", activity.settingStates.get(9));
        assertEquals("speed_on", activity.settingStates.get(13));
        assertEquals("night_off", activity.settingStates.get(12));
        assertTrue(activity.nightModeAvailable);
        assertTrue(activity.findViewById(R.id.ib_ratio_1x1).isSelected());
        assertEquals(View.VISIBLE, activity.speedPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.sizeIcon.getVisibility());
        assertTrue(CoolCameraApplication.isVideoMode);
        assertFalse(CoolCameraApplication.isPhotoMode);
        // A blur mask alpha of 0, an enabled tab bar and tab 1 selected show that the switch has
        // finished, not just started.
        assertEquals(0f, activity.blurMaskLayout.getAlpha(), 0f);
        assertTrue(activity.modeTabBar.isEnabled());
        assertEquals(1, activity.modeTabBar.getSelectedIndex());
    }

    @Test
    public void squareModeArrangesThePhotoControls() {
        start(true);
        selectMode(3);
        assertEquals(3, CameraState.mode);
        assertEquals(View.VISIBLE, activity.blurMaskLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.photoOnlyView.getVisibility());
        assertEquals(View.GONE, activity.photoModeButton.getVisibility());
        assertEquals(View.GONE, activity.sizeIcon.getVisibility());
        assertEquals("1x1", activity.aspectRatio);
        assertFalse(CoolCameraApplication.isSquareRatio);
        assertFalse(CoolCameraApplication.isPhotoMode);
        assertFalse(CoolCameraApplication.isVideoMode);
        assertEquals("speed_useless", activity.settingStates.get(13));
    }

    @Test
    public void eachModeSetsItsFlagAndControls() {
        start(true);
        boolean[][] flags = new boolean[6][];
        for (int mode : new int[]{1, 2, 3, 4, 5, 0}) {
            selectMode(mode);
            CoolCameraMainActivity a = activity;
            flags[mode] = new boolean[]{a.isPhotoMode, a.isVideoMode, a.isFullScreenRatio, a.isSquareRatio, a.isFoodMode, a.isProMode};
            // The top bar shows only in modes 2 and 3 and the cancel button only in mode 2; mode 5
            // alone hides the extra button, makes the overlay invisible and shows the pro panel.
            assertEquals(mode == 2 || mode == 3 ? View.VISIBLE : View.GONE, a.topBar.getVisibility());
            assertEquals(mode == 2 ? View.VISIBLE : View.GONE, a.cancelButton.getVisibility());
            assertEquals(mode == 5 ? View.GONE : View.VISIBLE, a.extraButton.getVisibility());
            assertEquals(mode == 5 ? View.INVISIBLE : View.VISIBLE, a.overlayLayout.getVisibility());
            assertEquals(mode == 5 ? View.VISIBLE : View.GONE, a.findViewById(R.id.pro_mode).getVisibility());
            if (mode == 4) {
                assertEquals(View.VISIBLE, a.lensButton.getVisibility());
                assertEquals(View.INVISIBLE, a.zoomLeft.getVisibility());
            }
        }
        // The 6 × 6 table must be true on the diagonal only, so every mode sets its own flag and
        // clears the other five.
        for (int mode = 0; mode < 6; mode++) {
            for (int flag = 0; flag < 6; flag++) {
                assertEquals("mode " + mode + " flag " + flag, mode == flag, flags[mode][flag]);
            }
        }
        // The last mode visited is 0, so the ratio is back to 4x3.
        assertEquals("4x3", activity.aspectRatio);
    }

    @Test
    public void modeTapsWaitForTheCamera() {
        // With CameraState.enabled false, a tap on tab 2 is ignored: the full-screen flag stays
        // false and the top bar stays gone.
        start(true);
        CameraState.enabled = false;
        selectMode(2);
        assertFalse(activity.isFullScreenRatio);
        assertEquals(View.GONE, activity.topBar.getVisibility());
    }

    @Test
    public void moreButtonOpensAndClosesTheMenu() {
        // The first click opens the menu and hides the hint; a second click straight after does
        // not close it, but once the clock has moved on 600 ms a click closes it and deselects the
        // button.
        start(true);
        View menu = activity.findViewById(R.id.rl_more);
        activity.moreButton.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(activity.isMoreShowing());
        assertEquals(View.GONE, activity.hintView.getVisibility());
        activity.moreButton.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.moreButton.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.moreButton.isSelected());
    }

    @Test
    public void switchCameraOpensTheOtherSide() {
        // The switch opens camera id 1, the front camera registered in setUp, and swaps the rear
        // flash button for the front one.
        start(true);
        activity.switchCameraIcon.performClick();
        assertTrue(activity.cameraDevice.isFrontCamera);
        assertTrue(activity.cameraDevice.isOpened);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, activity.frontFlashButton.getVisibility());
        assertEquals(View.GONE, activity.flashButton.getVisibility());
    }

    @Test
    public void sizeToggleOpensAndClosesTheSizeMenu() {
        start(true);
        activity.moreButton.performClick();
        activity.sizeIcon.performClick();
        assertEquals(View.VISIBLE, activity.sizeMenu.getVisibility());
        assertFalse(activity.isMoreShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_more).getVisibility());
        activity.sizeIcon.performClick();
        assertEquals(View.GONE, activity.sizeMenu.getVisibility());
    }

    @Test
    public void sizeItemsStoreTheSizeForTheOpenSide() {
        start(true);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        View[] items = {activity.oneToOneOption, activity.hdOption, activity.vgaOption};
        TextView[] texts = {activity.oneToOneText, activity.hdText, activity.vgaText};
        String[] sizes = {"video_size_1_1", "video_size_hd", "video_size_vga"};
        // Each round opens the size menu, picks option i and checks that the menu closes, that the
        // rear size key and the recorder hold the size, and that only option i's text has the
        // accent colour.
        for (int i = 0; i < 3; i++) {
            activity.sizeIcon.performClick();
            items[i].performClick();
            assertEquals(View.GONE, activity.sizeMenu.getVisibility());
            assertEquals(sizes[i], prefs.getString("rear_camera_video_size", null));
            assertEquals(sizes[i], activity.videoRecorder.videoSize);
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? accent() : Color.WHITE, texts[j].getCurrentTextColor());
            }
        }
        assertTrue(prefs.getBoolean("change_rear_video_size", false));

        // Once switched to the front camera, a size pick goes to the front keys instead:
        // "front_camera_video_size" and "change_front_video_size".
        activity.switchCameraIcon.performClick();
        activity.sizeIcon.performClick();
        activity.hdOption.performClick();
        assertEquals("video_size_hd", prefs.getString("front_camera_video_size", null));
        assertTrue(prefs.getBoolean("change_front_video_size", false));
    }
}
