/*
 * Exercises the gallery screen over a fake MediaStore that start seeds with a Camera album, an Old
 * album and a video, then lays out at 720×1280. Tests switch between the image page (pager item 0)
 * and the album page (item 1), select grid cells with a long press and then taps, and delete and
 * share the selection. They also check the local broadcasts the screen sends, which a receiver
 * collects in order. The grid puts a date header at position 0 spanning all four columns, so
 * images start at position 1.
 */
package app.production.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cool.ios.camera.R;

import static org.robolectric.Shadows.shadowOf;

/** The gallery's tasks through ImageProductionActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProductionScreenTest {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ImageProductionActivity activity;
    private RecyclerView grid;
    /**
     * Actions of the three watched local broadcasts, in arrival order.
     */
    private final ArrayList<String> broadcasts = new ArrayList<>();

    /** Albums: Camera (newest, count images of one day), Old (one image), Movies (one video). */
    private void start(int count) throws Exception {
        MediaStoreProvider.register();
        for (int i = 0; i < count; i++) {
            // Camera images get timestamps one apart from 1700000000, newer than Old and Movies,
            // so Camera sorts first.
            MediaStoreProvider.add(IMAGES, "DCIM/Camera", "c" + i + ".png", 1700000000L + i);
        }
        MediaStoreProvider.add(IMAGES, "Pictures/Old", "old.png", 1600000000L);
        MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "v.mp4", 1500000000L);
        activity = Robolectric.buildActivity(ImageProductionActivity.class).setup().get();
        grid = activity.findViewById(R.id.production_image_grid);
        IntentFilter filter = new IntentFilter("show_coin_system_view");
        filter.addAction("finish_production_activity");
        filter.addAction("start_main_activity");
        // The receiver is registered after setup, so only broadcasts sent from here on are
        // recorded.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        layout();
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Idling after layout runs work the screen posted while loading.
        ShadowLooper.idleMainLooper();
    }

    /** A long press selects the first time; later taps (in selection mode) toggle. */
    private void press(int position, boolean first) {
        // The holder must be bound by the last layout; it is null for rows off screen.
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        if (first) item.performLongClick(); else item.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void showAlbums() {
        // Tapping the title switches to the album page.
        activity.titleText.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumSwitchShowsTheAlbumList() throws Exception {
        start(2);
        showAlbums();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // On the album page, the image page is flagged hidden and a folder load waits for the
        // return.
        assertTrue(!activity.isImagePageShown && activity.pendingFolderLoad);
        assertEquals("Albums", activity.titleText.getText().toString());
    }

    @Test
    public void backGoesToAlbumsThenLeaves() throws Exception {
        start(2);
        // The first back from the image page moves to the album page instead of leaving.
        activity.findViewById(R.id.production_back).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.findViewById(R.id.production_back).performClick();
        // This second press follows the first too closely and is ignored; clearing lastClickTime
        // lets the third through.
        assertFalse(activity.isFinishing());
        activity.lastClickTime = 0;
        activity.findViewById(R.id.production_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Leaving sends finish_production_activity and no other watched broadcast.
        assertEquals(Arrays.asList("finish_production_activity"), broadcasts);
    }

    @Test
    public void backFromNotificationOpensTheCameraScreen() throws Exception {
        start(2);
        // With notification set, back from the album page opens the camera screen and marks the
        // process to be killed, instead of finishing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("notification", true).apply();
        showAlbums();
        activity.findViewById(R.id.production_back).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("is_need_to_kill_process_when_enter_from_notification", false));
        assertEquals("com.camera.function.main.ui.CoolCameraMainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinClickAsksForTheCoinViewOnce() throws Exception {
        start(2);
        activity.findViewById(R.id.production_coin).performClick();
        activity.findViewById(R.id.production_coin).performClick();
        ShadowLooper.idleMainLooper();
        // Two quick clicks yield a single show_coin_system_view.
        assertEquals(Arrays.asList("show_coin_system_view"), broadcasts);
    }

    @Test
    public void confirmedDeleteRemovesTheFileAndItsRow() throws Exception {
        start(2);
        press(1, true);
        String path = activity.imageAdapter.selectedImages.get(0).path;
        // The delete button opens an AlertDialog, and its positive button confirms.
        activity.deleteView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isConfirmed);
        assertFalse(new File(path).exists());
        try (Cursor cursor = activity.getContentResolver().query(IMAGES, null, "_data=?", new String[]{path}, null)) {
            assertEquals(0, cursor.getCount());
        }
        // Of the four rows start(2) adds, three remain, and the screen leaves selection mode.
        assertEquals(3, activity.imageAdapter.images.size());
        assertEquals(View.VISIBLE, activity.defaultModeView.getVisibility());
    }

    /** A MediaStore that refuses this app. */
    public static class DeniedProvider extends MediaStoreProvider {
        /**
         * Every query throws, as when media permission is refused.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            throw new SecurityException("no permission");
        }
    }

    @Test
    public void unreadableMediaShowsTheExitDialog() {
        // Replaces the fake MediaStore under MediaStore.AUTHORITY for this test.
        Robolectric.setupContentProvider(DeniedProvider.class, MediaStore.AUTHORITY);
        // Starting with the refusing provider opens the exit dialog; its positive button finishes
        // the screen.
        activity = Robolectric.buildActivity(ImageProductionActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateRowsSpanTheGrid() throws Exception {
        start(2);
        // Four columns: position 0 is a date header taking all four, position 1 an image taking
        // one.
        assertEquals(4, activity.gridLayoutManager.getSpanCount());
        assertEquals(4, activity.gridLayoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, activity.gridLayoutManager.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void selectionShowsTheSelectionBar() throws Exception {
        start(2);
        press(1, true);
        // Once in selection mode, a plain tap adds the second image.
        press(2, false);
        assertEquals("2 selected", activity.selectedCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.selectionActionsView.getVisibility());
        assertEquals(View.GONE, activity.defaultModeView.getVisibility());
    }

    @Test
    public void unselectingTheLastImageLeavesSelectionMode() throws Exception {
        start(2);
        press(1, true);
        // Tapping the only selected image again deselects it and ends selection mode.
        press(1, false);
        assertEquals(View.VISIBLE, activity.defaultModeView.getVisibility());
        assertFalse(activity.imageAdapter.selectionMode);
    }

    @Test
    public void backToTheImagePageLoadsTheQueuedAlbum() throws Exception {
        start(2);
        showAlbums();
        // Back on the image page, the queued folder load runs for the Camera album, which holds
        // the two images.
        activity.viewPager.setCurrentItem(0);
        assertEquals("Camera", activity.titleText.getText().toString());
        assertEquals("Camera", app.production.ui.state.AlbumState.currentAlbumName);
        assertEquals(2, activity.imageAdapter.images.size());
        assertTrue(activity.isImagePageShown && activity.folderLoaded && !activity.pendingFolderLoad);
    }

    @Test
    public void albumPageHidesBackToTopAndFadesTheListIn() throws Exception {
        start(2);
        // Made visible first so that its hiding on the album page can be seen.
        activity.backToTopLayout.setVisibility(View.VISIBLE);
        showAlbums();
        assertEquals(View.GONE, activity.backToTopLayout.getVisibility());
        // The album list starts transparent and fades to fully visible within 150 ms.
        assertEquals(0f, activity.albumListView.getAlpha(), 0f);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals(1f, activity.albumListView.getAlpha(), 0f);
    }

    /** Lets the pager's page animation run to its end. */
    private void settle() {
        // One second of looper time plus two computeScroll calls brings the pager's scroller to
        // its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.viewPager.computeScroll();
        activity.viewPager.computeScroll();
    }

    @Test
    public void settlingOnTheImagePageLocksSwiping() throws Exception {
        start(2);
        showAlbums();
        settle();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Settled on the album page, the pager takes a touch.
        assertTrue(activity.viewPager.onTouchEvent(down));
        // Cancelling ends the started gesture before the page changes.
        activity.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        activity.viewPager.setCurrentItem(0);
        settle();
        // Settled on the image page, the same touch is refused, so swiping is locked.
        assertFalse(activity.viewPager.onTouchEvent(down));
    }

    @Test
    public void cancelClearsTheSelection() throws Exception {
        start(2);
        press(1, true);
        press(2, false);
        activity.cancelSelectView.performClick();
        assertTrue(activity.imageAdapter.selectedImages.isEmpty());
        assertEquals(null, activity.imageAdapter.checkedPositions);
        assertEquals(View.GONE, activity.selectionActionsView.getVisibility());
        assertEquals("", activity.selectedCountText.getText().toString());
    }

    @Test
    public void scrollingShowsBackToTopAndIdleRebuildsCheckedPositions() throws Exception {
        // 60 Camera images make the grid long enough to scroll.
        start(60);
        press(3, true);
        press(1, false);
        // A scroll brings up the back-to-top button.
        grid.scrollBy(0, 40);
        assertEquals(View.VISIBLE, activity.backToTopLayout.getVisibility());
        grid.scrollToPosition(60);
        layout();
        activity.backToTopLayout.setVisibility(View.GONE);
        // The button is hidden and the positions nulled so that the next scroll and the idle
        // rebuild can be seen.
        activity.imageAdapter.checkedPositions = null;
        grid.smoothScrollBy(0, -10);
        assertEquals(View.VISIBLE, activity.backToTopLayout.getVisibility());
        grid.stopScroll();
        // The picks at adapter positions 3 and 1 come back as 2 and 0, in the order they were
        // picked.
        assertEquals(Arrays.asList(2, 0), activity.imageAdapter.checkedPositions);
        // After 3.5 s without scrolling, the button hides again.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.backToTopLayout.getVisibility());
    }

    @Test
    public void shareSendsTheSelectedFiles() throws Exception {
        start(2);
        press(1, true);
        activity.findViewById(R.id.production_share).performClick();
        // Share starts a chooser whose wrapped intent is read from EXTRA_INTENT; one pick gives
        // ACTION_SEND with one stream.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        press(2, false);
        // Cleared so the second share click is not dropped as too quick.
        activity.lastClickTime = 0;
        activity.findViewById(R.id.production_share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Two picks switch to ACTION_SEND_MULTIPLE with a list of two streams.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
