/*
 * Shows stickers stored as asset images, one pager page for each STICKER_DIRS entry. Each page
 * holds a five-column staggered grid and a hidden loader view whose click fills the grid with that
 * folder's asset paths. All grids share one StickerAdapter, so every page shows the folder loaded
 * last. The pager opens at index 1, and a posted WatermarkRunnable runs after onCreateView
 * returns. addSticker decodes one asset and places it, 96 dp square, in the centre of the collage
 * container.
 */
package com.collage.photolib.collage.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.camera.listeners.CollageLayoutUtils;
import app.collage.listeners.fragment.StickerPageChangeListener;
import app.collage.listeners.fragment.WatermarkRunnable;

import com.collage.photolib.collage.PuzzleActivity;
import com.collage.photolib.collage.StickerAdapter;
import com.collage.photolib.collage.StickerTypeAdapter;

import cool.ios.camera.R;

/**
 * The sticker tool of the collage screen: one pager page and one type bar entry per sticker type
 * (an asset folder of images); a tapped sticker is added to the collage. It opens on the
 * watermarks.
 */
public class StirckerFragment extends Fragment {
    /**
     * The index is the sticker type: it is the page position and the loader's type, and index 1 is
     * the page the pager opens on.
     */
    public static final String[] STICKER_DIRS = {"stickers/emoji", "stickers/watermark", "stickers/shape"};

    public List<FrameLayout> pageViews = new ArrayList<>();
    public StickerAdapter stickerAdapter;
    public RecyclerView typeRecyclerView;
    public StickerTypeAdapter stickerTypeAdapter;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        Context context = getActivity();
        // One adapter serves the grid of every page, so loading a folder changes what each page
        // shows.
        stickerAdapter = new StickerAdapter(this);
        for (int i = 0; i < STICKER_DIRS.length; i++) {
            pageViews.add(createPage(context, i));
        }
        viewPager = view.findViewById(R.id.sticker_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                // Each page is its own key, since instantiateItem returns the view itself.
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                // The same page views are reused: destroyItem detaches one, and instantiateItem
                // attaches it again.
                pager.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        // false skips the scroll animation, so the screen opens straight on STICKER_DIRS[1].
        viewPager.setCurrentItem(1, false);
        viewPager.addOnPageChangeListener(new StickerPageChangeListener(this));
        typeRecyclerView = view.findViewById(R.id.sticker_type_list);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        stickerTypeAdapter = new StickerTypeAdapter(this, getResources().getStringArray(R.array.sticker_types));
        typeRecyclerView.setAdapter(stickerTypeAdapter);
        // Posted to the view's queue, so it runs after this method returns.
        view.post(new WatermarkRunnable(this));
        return view;
    }

    /** A page: the sticker grid, and a hidden view whose click loads the page's stickers. */
    private FrameLayout createPage(Context context, int type) {
        FrameLayout page = new FrameLayout(context);
        RecyclerView grid = new RecyclerView(context);
        // Five columns, scrolling vertically.
        grid.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        grid.setAdapter(stickerAdapter);
        page.addView(grid);
        View loader = new View(context);
        // A GONE view takes no touches, so only a programmatic click reaches it.
        loader.setVisibility(View.GONE);
        loader.setOnClickListener(v -> loadStickers(STICKER_DIRS[type], type));
        page.addView(loader);
        return page;
    }

    /** Shows the stickers of one type: the images in the asset folder assetDir. */
    public void loadStickers(String assetDir, int type) {
        // Cleared first, so if listing fails the grid is empty rather than showing the previous
        // folder.
        stickerAdapter.stickerPaths.clear();
        try {
            for (String name : getActivity().getAssets().list(assetDir)) {
                // Builds the full asset path, such as assetDir "stickers/emoji" with name n giving
                // "stickers/emoji/n".
                stickerAdapter.stickerPaths.add(assetDir + "/" + name);
            }
        } catch (IOException e) {
            // A missing folder shows no stickers.
        }
        // Notified once after the list is filled.
        stickerAdapter.notifyDataSetChanged();
    }

    /** Adds the sticker image at the asset path to the middle of the collage. */
    public void addSticker(String assetPath) {
        PuzzleActivity activity = (PuzzleActivity) getActivity();
        ImageView sticker = new ImageView(activity);
        // try-with-resources closes the stream. decodeStream returns null for data it can't
        // decode, and that view is still added with no image.
        try (InputStream in = activity.getAssets().open(assetPath)) {
            sticker.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A path that can't be opened adds nothing.
            return;
        }
        // 96 dp is converted to pixels for a square sticker, centred by Gravity.CENTER.
        int size = (int) CollageLayoutUtils.dpToPx(activity, 96);
        activity.collageContainer.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }
}
