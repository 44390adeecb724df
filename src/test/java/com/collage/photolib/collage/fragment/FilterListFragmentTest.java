/*
 * Robolectric tests that open a PuzzleActivity with two photos of one colour, open its filter tool
 * and drive FilterListFragment's tabs and filter lists. Each test follows the same order: run the
 * main looper, force a 720x1280 layout so RecyclerView binds its cells, tap a cell, then poll
 * until the fragment's progress view is no longer visible. A photo counts as filtered when one
 * sampled pixel differs from PHOTO, and as reset when that pixel equals PHOTO again. Native
 * graphics mode lets Bitmap pixels actually change under the filters.
 */
package com.collage.photolib.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;
import com.collage.photolib.collage.PuzzleActivity;
import com.collage.photolib.collage.PuzzleActivityTest;

import cool.ios.camera.R;

/** The collage's filter tool, opened on two grey-blue photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterListFragmentTest {
    /**
     * Opaque ARGB colour given to both photos; every before and after check compares a sampled
     * pixel with this value.
     */
    private static final int PHOTO = 0xFF8090A0;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PuzzleActivity activity;
    private FilterListFragment fragment;

    @Before
    public void open() throws Exception {
        activity = PuzzleActivityTest.openWithPhotos(folder, PHOTO, PHOTO);
        activity.findViewById(R.id.filter_button).performClick();
        // The fragment is looked up only after layOut, so that any work the click queued on the
        // main looper has run.
        layOut();
        fragment = (FilterListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.puzzle_fragment_container);
    }

    /**
     * Pending main-looper tasks run first and the measure pass follows, so views those tasks added
     * also get sizes.
     */
    private void layOut() {
        ShadowLooper.idleMainLooper();
        measure();
    }

    /**
     * Robolectric does not lay views out by itself; measuring the decor view with exact 720x1280
     * specs and laying it out at those bounds gives views real heights and lets RecyclerView
     * create the holders that findViewHolderForAdapterPosition returns, which would otherwise be
     * null.
     */
    private void measure() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private void clickTab(int tabId) {
        // A tab can swap the list's adapter, so layOut follows the click and binds the new cells
        // before any tap.
        fragment.getView().findViewById(tabId).performClick();
        layOut();
    }

    /** Taps the filter at position of the list shown and waits for the filtered photos; the mask covers only the list. */
    private void tapFilter(int position) throws InterruptedException {
        View collage = activity.findViewById(R.id.collage_layout);
        // The height is taken before the tap so the check below shows that showing the mask leaves
        // the collage's size unchanged.
        int collageHeight = collage.getHeight();
        fragment.filterRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The layout is measured without idling the looper, so the state right after the click is
        // checked: mask shown, work not yet delivered.
        measure();
        assertEquals(View.VISIBLE, fragment.maskView.getVisibility());
        assertEquals(collageHeight, collage.getHeight());
        assertEquals(fragment.filterRecyclerView.getHeight(), fragment.maskView.getHeight());
        // The loop polls at most 500 times with 10 ms sleeps, about five seconds, and idles the
        // looper each round so that results posted back to the main thread arrive; it stops as
        // soon as the progress view is no longer visible.
        for (int i = 0; i < 500 && fragment.progressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If the wait ran out, these checks fail rather than the test hanging.
        assertEquals(View.GONE, fragment.progressView.getVisibility());
        assertEquals(View.GONE, fragment.maskView.getVisibility());
        layOut();
    }

    private int photoPixel(int index) {
        // Both photos are filled with one colour, so a single pixel shows whether a filter changed
        // the image.
        return activity.getPhotos().get(index).getPixel(4, 4);
    }

    private void tapFirstFilterChangesPhotos(int tabId) throws InterruptedException {
        clickTab(tabId);
        // Position 1 is tapped, not 0, because in the LUT lists position 0 is the original and
        // would leave the pixel equal to PHOTO.
        tapFilter(1);
        assertNotEquals(PHOTO, photoPixel(0));
        assertNotEquals(PHOTO, photoPixel(1));
    }

    @Test
    public void artFilterChangesPhotos() throws InterruptedException {
        tapFirstFilterChangesPhotos(R.id.filter_tab_art);
    }

    @Test
    public void fruitFilterChangesPhotos() throws InterruptedException {
        tapFirstFilterChangesPhotos(R.id.filter_tab_fruit);
    }

    @Test
    public void haloFilterChangesPhotos() throws InterruptedException {
        tapFirstFilterChangesPhotos(R.id.filter_tab_halo);
    }

    @Test
    public void vintageFilterChangesPhotos() throws InterruptedException {
        tapFirstFilterChangesPhotos(R.id.filter_tab_vintage);
    }

    /** Opening the Seaside A tab resets the filter on the photos before its list shows. */
    @Test
    public void seasideATabResetsAndOpensItsList() throws InterruptedException {
        // A vintage filter is applied first so the photos differ from PHOTO; only then does the
        // equality after the tab switch prove a reset rather than an untouched start.
        tapFirstFilterChangesPhotos(R.id.filter_tab_vintage);

        clickTab(R.id.filter_tab_seaside_a);

        assertEquals(PHOTO, photoPixel(0));
        assertTrue(fragment.seasideASelected);
        assertTrue(fragment.filterRecyclerView.getAdapter() instanceof SeasideAFilterAdapter);
        tapFilter(1);
        assertNotEquals(PHOTO, photoPixel(0));
        assertEquals(FilterListFragment.FilterMode.Seaside_a, fragment.currentFilterMode);
    }

    @Test
    public void stilllifeCFilterChangesPhotos() throws InterruptedException {
        tapFirstFilterChangesPhotos(R.id.filter_tab_stilllife_c);
        assertTrue(fragment.filterRecyclerView.getAdapter() instanceof StilllifeCFilterAdapter);
    }

    /** The first LUT filter of a list is the original: it brings the photos back. */
    @Test
    public void lutOriginalRestoresPhotos() throws InterruptedException {
        tapFirstFilterChangesPhotos(R.id.filter_tab_seaside_a);
        tapFilter(0);
        assertEquals(PHOTO, photoPixel(0));
    }

    /** A LUT file that can't be decoded applies nothing and takes the progress and mask down again. */
    @Test
    public void undecodableLutHidesTheProgress() throws Exception {
        clickTab(R.id.filter_tab_seaside_a);
        // The file at lutPaths[0] is overwritten with three bytes that are not an image, so
        // decoding the LUT fails.
        Files.write(Paths.get(fragment.seasideAAdapter.lutPaths[0]), new byte[]{1, 2, 3});
        // The cell is clicked directly instead of through tapFilter, which would require the mask
        // to be visible; the checks below run without idling the looper, so progress and mask must
        // already be hidden when performClick returns.
        fragment.filterRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, fragment.progressView.getVisibility());
        assertEquals(View.GONE, fragment.maskView.getVisibility());
        assertEquals(PHOTO, photoPixel(0));
    }

    /** The filter shop's "chromatic" group opens the Stilllife C list. */
    @Test
    public void shopBroadcastOpensItsGroup() {
        // LocalBroadcastManager delivers on the main looper, so layOut both delivers this
        // broadcast and lays out the list it opens.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("click_filter_chromatic"));
        layOut();
        assertTrue(fragment.stilllifeCSelected);
        assertTrue(fragment.filterRecyclerView.getAdapter() instanceof StilllifeCFilterAdapter);
    }
}
