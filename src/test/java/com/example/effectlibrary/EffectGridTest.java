/*
 * Robolectric tests for EffectActivity's effect grid. Before the activity is built, a 9x7 PNG is
 * written to the app's files directory and its path is stored in the static
 * EffectActivity.imagePath, which the activity reads during setup. Every tap goes to a cell's
 * image view and is followed by a relayout, so the rebound cells show the adapter's new selection
 * state. The checks read EffectItemHolder fields and the adapter's selected list directly.
 */
package com.example.effectlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cool.ios.camera.R;

import effect.store.support.EffectItemHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The effect grid of EffectActivity. */
@RunWith(RobolectricTestRunner.class)
public class EffectGridTest {
    private EffectActivity activity;
    private RecyclerView grid;

    @Before
    public void open() throws Exception {
        // The 9x7 size is distinctive enough that a bitmap 9 wide in the first cell can only come
        // from this file.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(9, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // imagePath is static, so it has to be set before buildActivity for setup to see it.
        EffectActivity.imagePath = photo.getPath();
        activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        grid = activity.findViewById(R.id.effect_grid);
        relayout();
    }

    /**
     * Robolectric never lays views out on its own; this pass gives the grid sizes so its holders
     * exist, and it is repeated after every tap so the changes made by rebinding become visible.
     */
    private void relayout() {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private EffectItemHolder cell(int position) {
        // The lookup returns null for a position that has not been laid out.
        return (EffectItemHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private void tap(int position) {
        // The click goes to the image view rather than itemView; the relayout afterwards rebinds
        // the cells.
        cell(position).image.performClick();
        relayout();
    }

    @Test
    public void cellsShowTitleAndImageWithBadgeHidden() {
        assertEquals("Original", cell(0).title.getText().toString());
        assertEquals(9, ((BitmapDrawable) cell(0).image.getDrawable()).getBitmap().getWidth());
        // getCreatedFromResId identifies which drawable resource cell 1 shows before any effect
        // image replaces it.
        assertEquals(R.drawable.effect_place_holder_icon,
                org.robolectric.Shadows.shadowOf(cell(1).image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, cell(1).primeIcon.getVisibility());
        // Each cell stores its selectView as the tag of its itemView.
        assertSame(cell(1).selectView, cell(1).itemView.getTag());
        assertEquals(View.GONE, cell(1).selectView.getVisibility());
    }

    @Test
    public void tapSelectsOnlyTheTappedCellAndNeverMarksTheFirst() {
        tap(2);
        assertEquals(View.VISIBLE, cell(2).selectView.getVisibility());
        tap(3);
        assertEquals(View.GONE, cell(2).selectView.getVisibility());
        assertEquals(View.VISIBLE, cell(3).selectView.getVisibility());
        // Tapping position 0 sets its entry in adapter.selected but leaves its selectView hidden,
        // and still clears the mark on cell 3.
        tap(0);
        assertEquals(true, activity.adapter.selected.get(0));
        assertEquals(View.GONE, cell(0).selectView.getVisibility());
        assertEquals(View.GONE, cell(3).selectView.getVisibility());
    }

    @Test
    public void registeredCallbackGetsTheTappedPosition() {
        final List<Integer> taps = new ArrayList<>();
        activity.adapter.setOnRecyclerItemClickListener(new EffectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                taps.add(position);
            }
        });
        // A single tap must produce exactly one callback that carries the adapter position.
        tap(4);
        assertEquals(1, taps.size());
        assertEquals(4, (int) taps.get(0));
    }
}
