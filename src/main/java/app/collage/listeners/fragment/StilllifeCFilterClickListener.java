/*
 * Switches the filter list fragment to the Still life C filter set. A repeat tap while that set is
 * chosen returns at once. Otherwise the reset button is clicked, and every tab background and
 * selection flag is set so that Still life C alone is marked. A new StilllifeCFilterAdapter is
 * then created over the source image, linked to the activity's filter preview and cache, stored in
 * the adapter map and put in the filter list, and an analytics event logs the choice.
 */
package app.collage.listeners.fragment;

import android.view.View;

import cool.ios.camera.R;

import com.collage.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载静物c滤镜点击事件
 */
public class StilllifeCFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public StilllifeCFilterClickListener(FilterListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        // stilllifeCSelected becomes true further down, so later taps on this tab skip the
        // rebuild.
        if (fragment.stilllifeCSelected) {
            return;
        }
        if (fragment.resetButton != null) {
            // The reset button's click handling runs synchronously here, before the tab state is
            // touched.
            fragment.resetButton.performClick();
        }
        if (fragment.firstTab != null)
            fragment.firstTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.secondTab != null)
            fragment.secondTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.thirdTab != null)
            fragment.thirdTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.fourthTab != null)
            fragment.fourthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.fifthTab != null)
            fragment.fifthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.sixthTab != null)
            fragment.sixthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.seventhTab != null)
            fragment.seventhTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.eighthTab != null)
            fragment.eighthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.ninthTab != null)
            fragment.ninthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.seasideATab != null)
            fragment.seasideATab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.eleventhTab != null)
            fragment.eleventhTab.setBackgroundResource(R.drawable.item_tab_bg);
        // This tab alone receives the selected background; each null tab is left out.
        if (fragment.stilllifeCTab != null)
            fragment.stilllifeCTab.setBackgroundResource(R.drawable.item_tab_select_bg);
        if (fragment.thirteenthTab != null)
            fragment.thirteenthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.fourteenthTab != null)
            fragment.fourteenthTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.fifteenthTab != null)
            fragment.fifteenthTab.setBackgroundResource(R.drawable.item_tab_bg);
        fragment.firstTabSelected = false;
        fragment.secondTabSelected = false;
        fragment.thirdTabSelected = false;
        fragment.fourthTabSelected = false;
        fragment.fifthTabSelected = false;
        fragment.sixthTabSelected = false;
        fragment.seventhTabSelected = false;
        fragment.eighthTabSelected = false;
        fragment.ninthTabSelected = false;
        fragment.seasideASelected = false;
        fragment.eleventhTabSelected = false;
        // Exactly one of the fifteen flags is true after this block, in line with the backgrounds
        // set above.
        fragment.stilllifeCSelected = true;
        fragment.thirteenthTabSelected = false;
        fragment.fourteenthTabSelected = false;
        fragment.fifteenthTabSelected = false;
        fragment.resetFilterAdapters();
        // Each switch to this set creates a new adapter from the fragment's current source image.
        fragment.stilllifeCAdapter = new StilllifeCFilterAdapter(fragment.getContext(), fragment.sourceImage, fragment);
        // Preview and cache are taken from the activity, the same objects the Seaside A adapter
        // receives.
        fragment.stilllifeCAdapter.filterPreview = fragment.activity.filterPreview;
        fragment.stilllifeCAdapter.filterPreviewCache = fragment.activity.filterPreviewCache;
        // If the map is null the adapter still appears in the list but is not stored under
        // Stilllife_c.
        if (fragment.adapterMap != null)
            fragment.adapterMap.put(FilterListFragment.FilterMode.Stilllife_c, fragment.stilllifeCAdapter);
        // When the applied filter mode is already Stilllife_c, the fragment's selectedPosition
        // carries over to the new adapter, which is refreshed to start from that selection.
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Stilllife_c) {
            fragment.stilllifeCAdapter.selectedPosition = fragment.selectedPosition;
            fragment.stilllifeCAdapter.notifyDataSetChanged();
        }
        fragment.filterRecyclerView.setAdapter(fragment.stilllifeCAdapter);
        fragment.filterListLayout.setVisibility(View.VISIBLE);
        // The shared event id, with the label "StilllifeC", records this choice in Umeng
        // analytics.
        MobclickAgent.onEvent(fragment.getContext(), "edit_fliter_select_set", "StilllifeC");
    }
}
