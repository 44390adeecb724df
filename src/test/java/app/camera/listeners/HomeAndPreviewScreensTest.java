/*
 * Drives the home page and the picture and video preview screens through Robolectric by clicking
 * their views. It then checks what follows: dialogs that close, preferences that are set, intents
 * that are started, files and MediaStore rows that go away, and a panel that slides out. The video
 * tests share startVideo, which seeds a fake MediaStore with one video and opens the preview on
 * it.
 */
package app.camera.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.camera.function.main.ui.CoolCameraShowPictureActivity;
import com.camera.function.main.ui.CoolCameraShowVideoActivity;
import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cool.ios.camera.R;

/** The home page, the rate dialog and the preview screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndPreviewScreensTest {

    private CoolCameraShowVideoActivity startVideo() throws Exception {
        // Registers the fake MediaStore so the activity's content resolver queries reach it; add
        // then returns the path of the video it records.
        MediaStoreProvider.register();
        String path = MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "v.mp4", 1700000000L);
        Intent intent = new Intent().putExtra(CoolCameraShowVideoActivity.EXTRA_VIDEO_PATH, path);
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(CoolCameraShowVideoActivity.class, intent).setup().get();
    }

    @Test
    public void deleteRemovesTheVideoAndItsRowThenLeaves() throws Exception {
        CoolCameraShowVideoActivity activity = startVideo();
        activity.findViewById(R.id.video_delete).performClick();
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper each
        // round so work posted back to it can finish the screen.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // The latest dialog is the one the delete click opened; it must be dismissed by the time
        // the screen goes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(activity.videoPath).exists());
        // The query has no selection, so zero rows means the single video row the test added is
        // gone.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void spiralDialogOpensTheGallery() {
        CameraHomePageActivity activity = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        activity.findViewById(R.id.home_gallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.spiral_open).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The spiral button must set all four flags to true before it leaves for the gallery.
        for (String key : new String[]{"only_load_image", "is_need_to_show_ad", "from_homepage_spiral", "is_enter_from_homepage"}) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageProductionActivity.class.getName(), started.getComponent().getClassName());
        // The gallery is launched with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        CameraHomePageActivity activity = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        app.dialog.common.rate.RateDialogHelper.showRateDialog(activity);
        // Idling lets anything the helper posted to the main looper run, so the dialog exists
        // before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_now).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The store link carries the app's own package name.
        assertTrue(started.getDataString().contains(activity.getPackageName()));
    }

    @Test
    public void tapOnThePictureSlidesTheBottomPanelOut() {
        // The path names no existing file, so the screen has to start without an image.
        Intent intent = new Intent().putExtra(CoolCameraShowPictureActivity.EXTRA_PICTURE_PATH, "/none.png");
        CoolCameraShowPictureActivity activity = Robolectric.buildActivity(CoolCameraShowPictureActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Robolectric lays nothing out unasked; measuring at 720×1280 gives the bottom panel a
        // real height to slide by.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertTrue(activity.bottomPanel.getHeight() > 0);
        activity.findViewById(R.id.picture_view).performClick();
        // 400 ms of looper time lets the slide animation run to its end.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // A translation equal to its own height puts the panel fully below its place before it is
        // hidden.
        assertEquals(activity.bottomPanel.getHeight(), activity.bottomPanel.getTranslationY(), 0f);
        assertEquals(View.GONE, activity.bottomPanel.getVisibility());
    }

    @Test
    public void whatsAppSharesTheVideoToWhatsApp() throws Exception {
        CoolCameraShowVideoActivity activity = startVideo();
        activity.findViewById(R.id.video_share_whatsapp).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The share intent names WhatsApp's package outright and carries a video MIME type and a
        // stream extra.
        assertEquals("com.whatsapp", started.getPackage());
        assertEquals("video/*", started.getType());
        assertNotNull(started.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
