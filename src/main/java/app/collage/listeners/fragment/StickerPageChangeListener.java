/*
 * Reacts when the sticker pager settles on a page. It clicks that page's second child, then gives
 * the page's first child, a RecyclerView, a new five-column vertical staggered grid and the
 * fragment's shared sticker adapter. Finally it scrolls the sticker type list to the matching
 * entry and selects it.
 */
package app.collage.listeners.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.collage.photolib.collage.fragment.StirckerFragment;

/**
 * 贴纸页面左右滑动时的换页逻辑
 */
public class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StirckerFragment fragment;

    public StickerPageChangeListener(StirckerFragment stirckerFragment) {
        fragment = stirckerFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // pageViews must hold an entry for every page index, or get throws.
        fragment.pageViews.get(position)
                .getChildAt(1).performClick();
        // Child 0 must be a RecyclerView or the cast throws; the single stickerAdapter moves to
        // whichever page is selected.
        RecyclerView rec = (RecyclerView) fragment.pageViews.get(position)
                .getChildAt(0);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5,
                StaggeredGridLayoutManager.VERTICAL);
        rec.setLayoutManager(layoutManager);
        rec.setAdapter(fragment.stickerAdapter);
        // The pager page and the type-list entry share the same index.
        fragment.typeRecyclerView.scrollToPosition(position);
        fragment.stickerTypeAdapter.select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
