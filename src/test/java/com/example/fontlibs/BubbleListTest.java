/*
 * Tests FontPosterTextBubbleItemAdapter apart from its own screen: a plain Activity hosts a
 * RecyclerView with a six-column grid, and the whole window is laid out at 720x1280 so the cells
 * bind. Selection is read from each cell's bubbleLayout background: the selected cell has the
 * select drawable, and the others have none. A tap changes the selection only while a click
 * listener is registered.
 */
package com.example.fontlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The bubble list driven in a plain RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class BubbleListTest {
    private Activity host;
    private RecyclerView list;
    private FontPosterTextBubbleItemAdapter adapter;

    @Before
    public void show() {
        // setup takes the bare Activity through create, start and resume so the window can be laid
        // out.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 6));
        adapter = new FontPosterTextBubbleItemAdapter(host);
        list.setAdapter(adapter);
        // The list becomes the content before relayout, so the measure pass reaches it.
        host.setContentView(list);
        relayout();
    }

    private void relayout() {
        ShadowLooper.idleMainLooper();
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private FontPosterTextBubbleItemAdapter.BubbleViewHolder cell(int position) {
        // The lookup returns null for a position that has not been laid out, so checks on cell 21
        // depend on every row fitting into the 1280 px height.
        return (FontPosterTextBubbleItemAdapter.BubbleViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private int backgroundRes(int position) {
        // Gives the resource the cell's background drawable was created from, which tells the
        // select drawable apart from any other.
        return shadowOf(cell(position).bubbleLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void cellsShowNoneIconAndAssetBubblesWithTheFirstSelected() {
        // 22 cells: cell 0 shows the "none" icon resource, and the later cells show decoded
        // bitmaps, the last one 24 px wide.
        assertEquals(22, adapter.getItemCount());
        assertEquals(R.drawable.font_ic_text_style_none, shadowOf(cell(0).bubbleImage.getDrawable()).getCreatedFromResId());
        assertEquals(24, ((BitmapDrawable) cell(21).bubbleImage.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.font_background_color_select, backgroundRes(0));
        assertNull(cell(5).bubbleLayout.getBackground());
    }

    @Test
    public void tapSelectsOnlyWithARegisteredListener() {
        // The first tap comes before any listener is set, and cell 3's background must stay empty.
        cell(3).bubbleImage.performClick();
        relayout();
        assertNull(cell(3).bubbleLayout.getBackground());
        final List<String> picks = new ArrayList<>();
        adapter.setOnBubbleItemClickListener(new FontPosterTextBubbleItemAdapter.OnBubbleItemClickListener() {
            @Override
            public void onBubbleItemSelected(int position, String bubble) {
                picks.add(position + " " + bubble);
            }
        });
        cell(3).bubbleImage.performClick();
        relayout();
        // The listener receives the position and the bubble's relative path.
        assertEquals("[3 bubble/bubble3.png]", picks.toString());
        assertEquals(R.drawable.font_background_color_select, backgroundRes(3));
        // Selecting cell 3 takes the mark off cell 0, so only one cell has a background.
        assertNull(cell(0).bubbleLayout.getBackground());
    }
}
