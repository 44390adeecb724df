/*
 * Applies a tapped filter to every photo the collage had when this view was created. On creation,
 * the activity's photos are copied as originals, and a scaled preview is built once on the
 * activity. A tab tap installs that group's adapter. A filter tap reaches an apply method, which
 * hands a per-photo function to runFilter. runFilter filters a copy of the originals on a new
 * thread and posts the list back to the main thread. Each result carries the filterTask value from
 * its start. prepareFilter, reset and onDestroyView increment that counter, so older results are
 * dropped. Because every filter starts from the originals, filters never stack.
 */
package com.collage.photolib.collage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.listeners.fragment.SeasideAFilterClickListener;
import app.collage.listeners.fragment.StilllifeCFilterClickListener;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.BaseFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.FilterListener;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.ArtFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.FruitFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.HaloFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.VintageFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;
import com.collage.photolib.collage.PuzzleActivity;

import common.lut.LutFilter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import cool.ios.camera.R;

/**
 * The filter tool of the collage screen: a row of filter-group tabs (tabs 1-4 the local groups art,
 * fruit, halo and vintage, tab 10 the LUT group Seaside A, tab 12 Stilllife C; the other store
 * groups have no list here) over the list of the chosen group. A tapped filter is applied to the
 * photos the tool opened with, off the main thread, and the collage shows the result; the reset
 * button brings those photos back. The filter shop's click_filter_seaside and click_filter_chromatic
 * broadcasts open their group's tab.
 */
public class FilterListFragment extends Fragment implements FilterListener {

    /**
     * The order of the first four constants matches local tab indexes 0-3, since openLocalGroup
     * maps an index with values()[index].
     */
    public enum FilterMode {
        Art, Fruit, Halo, Vintage, Seaside_a, Stilllife_c
    }

    /**
     * Only six of these are looked up in this class. The rest stay null unless set from outside,
     * and openLocalGroup skips nulls.
     */
    public View firstTab, secondTab, thirdTab, fourthTab, fifthTab, sixthTab, seventhTab, eighthTab, ninthTab,
            seasideATab, eleventhTab, stilllifeCTab, thirteenthTab, fourteenthTab, fifteenthTab;
    /**
     * openLocalGroup reads the four local flags to ignore a repeat tap, and clears both LUT flags
     * on a switch.
     */
    public boolean firstTabSelected, secondTabSelected, thirdTabSelected, fourthTabSelected, fifthTabSelected,
            sixthTabSelected, seventhTabSelected, eighthTabSelected, ninthTabSelected, seasideASelected,
            eleventhTabSelected, stilllifeCSelected, thirteenthTabSelected, fourteenthTabSelected,
            fifteenthTabSelected;
    public View resetButton;
    public SeasideAFilterAdapter seasideAAdapter;
    public StilllifeCFilterAdapter stilllifeCAdapter;
    /** The first photo, as the tool opened. */
    public Bitmap sourceImage;
    public PuzzleActivity activity;
    /** The list shown, under its group. */
    public Map<FilterMode, BaseFilterAdapter> adapterMap = new EnumMap<>(FilterMode.class);
    /** Group and position of the filter on the photos (no group: the photos as the tool opened). */
    public FilterMode currentFilterMode;
    public int selectedPosition;
    public RecyclerView filterRecyclerView;
    public View filterListLayout;
    public View progressView;
    public View maskView;
    /**
     * The photos as the view opened. Every filter reads from these, and reset gives the activity a
     * new list of them.
     */
    private List<Bitmap> originals;
    /**
     * A generation counter: a posted result is applied only if this still equals the value it
     * started with.
     */
    private int filterTask;
    /**
     * Results are posted through the main looper, so they touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver shopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so any action other than click_filter_seaside is
            // click_filter_chromatic, which opens Stilllife C. performClick runs the tab's
            // listener as a tap would.
            View tab = "click_filter_seaside".equals(intent.getAction()) ? seasideATab : stilllifeCTab;
            tab.performClick();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        activity = (PuzzleActivity) getActivity();
        // Copies the list, not the bitmaps, so later setPhotos calls on the activity leave this
        // list as it is.
        originals = new ArrayList<>(activity.getPhotos());
        // With no photos, sourceImage is null, and the adapters are built with null.
        sourceImage = originals.isEmpty() ? null : originals.get(0);
        // Built once per activity and reused on later openings. The height keeps the aspect ratio:
        // width 120 on a 4000x3000 photo gives 120*3000/4000 = 90. Math.max(1, ...) stops a very
        // wide photo from giving a height of 0, which createScaledBitmap rejects.
        if (activity.filterPreview == null && sourceImage != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.collage_filter_preview);
            activity.filterPreview = Bitmap.createScaledBitmap(sourceImage, width,
                    Math.max(1, width * sourceImage.getHeight() / sourceImage.getWidth()), true);
        }
        filterListLayout = view.findViewById(R.id.filter_list_layout);
        filterRecyclerView = view.findViewById(R.id.filter_recycler_view);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        progressView = view.findViewById(R.id.filter_progress);
        maskView = view.findViewById(R.id.filter_mask);
        resetButton = view.findViewById(R.id.filter_reset);
        resetButton.setOnClickListener(v -> reset());
        firstTab = view.findViewById(R.id.filter_tab_art);
        secondTab = view.findViewById(R.id.filter_tab_fruit);
        thirdTab = view.findViewById(R.id.filter_tab_halo);
        fourthTab = view.findViewById(R.id.filter_tab_vintage);
        seasideATab = view.findViewById(R.id.filter_tab_seaside_a);
        stilllifeCTab = view.findViewById(R.id.filter_tab_stilllife_c);
        View[] localTabs = {firstTab, secondTab, thirdTab, fourthTab};
        for (int i = 0; i < localTabs.length; i++) {
            // A final copy of the loop index, for the lambda.
            int index = i;
            localTabs[i].setOnClickListener(v -> openLocalGroup(index));
        }
        seasideATab.setOnClickListener(new SeasideAFilterClickListener(this));
        stilllifeCTab.setOnClickListener(new StilllifeCFilterClickListener(this));
        IntentFilter filter = new IntentFilter("click_filter_seaside");
        filter.addAction("click_filter_chromatic");
        // Registered per view and unregistered in onDestroyView, so the receiver only runs while
        // these tabs exist.
        LocalBroadcastManager.getInstance(activity).registerReceiver(shopReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(shopReceiver);
        // Any filter still running after the view is gone finds a newer counter and leaves the
        // views alone.
        filterTask++;
        super.onDestroyView();
    }

    /** Shows the list of local group index (0 art, 1 fruit, 2 halo, 3 vintage) as the LUT tabs show theirs. */
    private void openLocalGroup(int index) {
        boolean[] selected = {firstTabSelected, secondTabSelected, thirdTabSelected, fourthTabSelected};
        // Tapping the group already shown keeps the list and the filter on the photos.
        if (selected[index]) {
            return;
        }
        // Goes through reset: running filters are discarded and the original photos restored
        // before the group changes.
        resetButton.performClick();
        View[] tabs = {firstTab, secondTab, thirdTab, fourthTab, fifthTab, sixthTab, seventhTab, eighthTab, ninthTab,
                seasideATab, eleventhTab, stilllifeCTab, thirteenthTab, fourteenthTab, fifteenthTab};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                // Index 0-3 lines up with the local tabs at the front of the array, so only the
                // tapped one gets the selected background; the LUT tabs get the plain one.
                tabs[i].setBackgroundResource(i == index ? R.drawable.item_tab_select_bg : R.drawable.item_tab_bg);
            }
        }
        firstTabSelected = index == 0;
        secondTabSelected = index == 1;
        thirdTabSelected = index == 2;
        fourthTabSelected = index == 3;
        seasideASelected = false;
        stilllifeCSelected = false;
        // Runs before the put below, so adapterMap holds only the list now shown.
        resetFilterAdapters();
        BaseFilterAdapter adapter = index == 0 ? new ArtFilterAdapter(getContext(), sourceImage, this)
                : index == 1 ? new FruitFilterAdapter(getContext(), sourceImage, this)
                : index == 2 ? new HaloFilterAdapter(getContext(), sourceImage, this)
                : new VintageFilterAdapter(getContext(), sourceImage, this);
        // The adapters receive the activity's preview and preview cache, which outlive this
        // fragment.
        adapter.filterPreview = activity.filterPreview;
        adapter.filterPreviewCache = activity.filterPreviewCache;
        adapterMap.put(FilterMode.values()[index], adapter);
        filterRecyclerView.setAdapter(adapter);
        filterListLayout.setVisibility(View.VISIBLE);
    }

    /** Drops the lists of the group shown before. */
    public void resetFilterAdapters() {
        // runFilter finds the group by looking up the shown adapter here, so after clearing, a
        // list outside the map yields no group.
        adapterMap.clear();
        seasideAAdapter = null;
        stilllifeCAdapter = null;
        filterRecyclerView.setAdapter(null);
    }

    /**
     * prepareFilter comes first, so no running filter can overwrite the restored photos. The shown
     * list's highlight moves back to position 0.
     */
    private void reset() {
        prepareFilter();
        currentFilterMode = null;
        selectedPosition = 0;
        RecyclerView.Adapter<?> shown = filterRecyclerView.getAdapter();
        if (shown instanceof BaseFilterAdapter) {
            ((BaseFilterAdapter) shown).selectedPosition = 0;
            shown.notifyDataSetChanged();
        }
        activity.setPhotos(new ArrayList<>(originals));
        progressView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    @Override
    public void prepareFilter() {
        // A filter started before this call loses its result; one started after it keeps its own.
        filterTask++;
    }

    @Override
    public void applyArtFilter(BitmapDrawable texture, int position, String name) {
        // The texture bitmap is taken here, on the main thread; only the blend runs on the worker.
        Bitmap bitmap = texture.getBitmap();
        runFilter(position, photo -> BaseFilterAdapter.blend(photo, bitmap, ArtFilterAdapter.BLEND_MODE));
    }

    @Override
    public void applyFruitFilter(Integer color, int position, String name) {
        runFilter(position, photo -> FruitFilterAdapter.tint(photo, color));
    }

    @Override
    public void applyHaloFilter(BitmapDrawable texture, int position, String name) {
        Bitmap bitmap = texture.getBitmap();
        runFilter(position, photo -> BaseFilterAdapter.blend(photo, bitmap, HaloFilterAdapter.BLEND_MODE));
    }

    @Override
    public void applyVintageFilter(int position, String name) {
        // The list position is also passed to age as the effect's argument.
        runFilter(position, photo -> VintageFilterAdapter.age(photo, position));
    }

    @Override
    public void applyLutFilter(LutFilter filter, int position, String name) {
        // A null LUT filter returns each photo unchanged, yet it still records the group and
        // position.
        runFilter(position, photo -> filter == null ? photo : filter.apply(photo));
    }

    /** Filters the photos on a worker thread; the collage gets them unless another filter came since. */
    private void runFilter(int position, Function<Bitmap, Bitmap> filter) {
        // This token is compared on the main thread when the result arrives.
        int task = filterTask;
        FilterMode mode = null;
        // Matches by identity with the shown adapter. If that adapter is not in adapterMap, the
        // mode stays null.
        for (Map.Entry<FilterMode, BaseFilterAdapter> entry : adapterMap.entrySet()) {
            if (entry.getValue() == filterRecyclerView.getAdapter()) {
                mode = entry.getKey();
            }
        }
        FilterMode filterMode = mode;
        // The worker gets its own copy of the list to iterate.
        List<Bitmap> photos = new ArrayList<>(originals);
        new Thread(() -> {
            List<Bitmap> filtered = new ArrayList<>();
            try {
                for (Bitmap photo : photos) {
                    // A null photo stays null, so each result keeps its cell's index.
                    filtered.add(photo == null ? null : filter.apply(photo));
                }
            } catch (RuntimeException e) {
                filtered = null;
            }
            List<Bitmap> result = filtered;
            handler.post(() -> {
                // A stale result returns before the spinner is hidden, leaving the progress and
                // mask views to the newer task.
                if (task != filterTask) {
                    return;
                }
                if (result != null) {
                    currentFilterMode = filterMode;
                    selectedPosition = position;
                    activity.setPhotos(result);
                }
                progressView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            });
        }).start();
    }
}
