/*
 * Robolectric tests, with native graphics, of the collage screen's layouts and its border tool.
 * openWithPhotos, which CollageToolsTest also uses, writes one 8 × 8 PNG per colour to a temporary
 * folder and starts the activity with their paths, as the gallery would. open then registers a
 * local receiver that records the actions of the two template-click broadcasts and lays the window
 * out at 720 × 1280, so views have a real size. The tests render views and sample single pixels,
 * comparing them with the photo colours or white, and they compare the recorded broadcasts.
 */
package com.collage.photolib.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.camera.listeners.CollageLayoutUtils;

import com.collage.photolib.collage.fragment.BorderFragment;

import cool.ios.camera.R;

/** The collage screen opened with a red and a blue photo, as the gallery hands them on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PuzzleActivity activity;
    /**
     * Each test gets a new instance and so an empty list; actions are added in the order they
     * arrive.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void open() throws Exception {
        activity = openWithPhotos(folder, Color.RED, Color.BLUE);
        IntentFilter filter = new IntentFilter("receiver_puzzle_item_click");
        filter.addAction("receiver_free_path_item_click");
        // Registered only after setup, so just the broadcasts caused by a test's own clicks are
        // recorded, and the exact list comparisons mean one click gives exactly one broadcast.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        layOut();
    }

    /** Opens the collage as the gallery does, with one small PNG photo of each colour. */
    public static PuzzleActivity openWithPhotos(TemporaryFolder folder, int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors) {
            // Each photo is a single solid colour; PNG is lossless, so the colour survives
            // exactly.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            // newFile gives each photo a unique name in the folder, which the rule deletes after
            // the test.
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)
                .putStringArrayListExtra(PuzzleActivity.EXTRA_IMAGE_PATHS, paths);
        // setup runs create, start and resume with the paths extra in place.
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    private void layOut() {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * The whole view is rendered again on each call, so a sample always reflects the latest state.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * The looper is idled and the window laid out again after the click, so the new template has
     * been drawn at full size before sampling.
     */
    private void clickItem(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        layOut();
    }

    private BorderFragment openBorderTool() {
        activity.findViewById(R.id.border_button).performClick();
        layOut();
        return (BorderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.puzzle_fragment_container);
    }

    /** A touch on a bar's row, right of the bar, moves that bar to its end. */
    private static void touchRowRightOfBar(SeekBar bar) {
        View row = (View) bar.getParent();
        // The touch falls at x = width - 1, y = 1: the row's right edge, beside the bar itself.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() - 1, 1, 0));
    }

    @Test
    public void puzzleTemplateRelaysPhotos() {
        View puzzle = activity.puzzleView;
        int w = puzzle.getWidth();
        int h = puzzle.getHeight();
        assertEquals(Color.BLUE, pixel(puzzle, w * 3 / 4, h / 4));

        clickItem(R.id.puzzle_template_list, 1);

        assertEquals(0, activity.collageMode);
        assertEquals(Color.RED, pixel(puzzle, w * 3 / 4, h / 4));
        assertEquals(Color.BLUE, pixel(puzzle, w / 4, h * 3 / 4));
        assertEquals(List.of("receiver_puzzle_item_click"), broadcasts);
    }

    @Test
    public void freePathLayoutDrawsPhotosInItsShapes() {
        clickItem(R.id.free_path_template_list, 1);

        assertEquals(2, activity.collageMode);
        assertEquals("Ovals", activity.collageLayoutModel.name);
        assertEquals(View.GONE, activity.puzzleView.getVisibility());
        View freePath = activity.collageLayoutView;
        int w = freePath.getWidth();
        int h = freePath.getHeight();
        assertEquals(Color.WHITE, pixel(freePath, 1, 1));
        assertEquals(Color.RED, pixel(freePath, w / 4, h / 2));
        assertEquals(Color.BLUE, pixel(freePath, w * 3 / 4, h / 2));
        assertEquals(List.of("receiver_free_path_item_click"), broadcasts);
    }

    @Test
    public void touchBesideFirstBarMovesIt() {
        BorderFragment border = openBorderTool();
        touchRowRightOfBar(border.firstSeekBar);
        assertEquals(border.firstSeekBar.getMax(), border.firstSeekBar.getProgress());
    }

    @Test
    public void touchBesideSecondBarMovesIt() {
        BorderFragment border = openBorderTool();
        touchRowRightOfBar(border.secondSeekBar);
        assertEquals(border.secondSeekBar.getMax(), border.secondSeekBar.getProgress());
    }

    @Test
    public void touchBesideThirdBarMovesIt() {
        BorderFragment border = openBorderTool();
        touchRowRightOfBar(border.thirdSeekBar);
        assertEquals(border.thirdSeekBar.getMax(), border.thirdSeekBar.getProgress());
    }

    @Test
    public void borderSizeDrawsBorders() {
        BorderFragment border = openBorderTool();
        View puzzle = activity.puzzleView;
        int h = puzzle.getHeight();
        assertEquals(Color.RED, pixel(puzzle, 1, h / 2));

        border.firstSeekBar.setProgress(10);

        assertEquals(Color.WHITE, pixel(puzzle, 1, h / 2));
        assertEquals(Color.WHITE, pixel(puzzle, puzzle.getWidth() / 2, h / 2));
        assertEquals(View.VISIBLE, border.resetView.getVisibility());
    }

    @Test
    public void cornerSizeRoundsPhotos() {
        BorderFragment border = openBorderTool();
        assertEquals(Color.RED, pixel(activity.puzzleView, 1, 1));

        border.secondSeekBar.setProgress(40);

        assertEquals(Color.WHITE, pixel(activity.puzzleView, 1, 1));
        assertEquals(View.VISIBLE, border.resetView.getVisibility());
    }

    @Test
    public void shadowBlurShadesBesideBorders() {
        BorderFragment border = openBorderTool();
        border.thirdSeekBar.setProgress(20);
        assertEquals(View.VISIBLE, border.resetView.getVisibility());

        border.firstSeekBar.setProgress(4);

        View puzzle = activity.puzzleView;
        int x = puzzle.getWidth() / 2 - (int) CollageLayoutUtils.dpToPx(activity, 4) / 2 - 3;
        assertNotEquals(Color.RED, pixel(puzzle, x, puzzle.getHeight() / 2));
    }
}
