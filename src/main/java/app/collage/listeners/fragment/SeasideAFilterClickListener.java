/*
 * Switches the filter list fragment to the Seaside A filter set. A repeat tap while that set is
 * selected does nothing. Otherwise the reset button is clicked, and all fifteen tab backgrounds
 * and selection flags are set so that only Seaside A is selected. A fresh SeasideAFilterAdapter is
 * then built over the source image, given the activity's filter preview and cache, registered in
 * the adapter map and shown in the filter list. An analytics event records the choice.
 */
package app.collage.listeners.fragment;

import android.view.View;

import cool.ios.camera.R;

import com.collage.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载海滨a滤镜点击事件
 */
public class SeasideAFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public SeasideAFilterClickListener(FilterListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        // The flag is set true further down, so a second tap cannot rebuild the adapter.
        if (fragment.seasideASelected) {
            return;
        }
        if (fragment.resetButton != null) {
            // performClick runs the reset button's click handling synchronously, before any tab
            // state below changes.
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
        // Only this tab gets the selected background; a null tab is skipped rather than failing.
        if (fragment.seasideATab != null)
            fragment.seasideATab.setBackgroundResource(R.drawable.item_tab_select_bg);
        if (fragment.eleventhTab != null)
            fragment.eleventhTab.setBackgroundResource(R.drawable.item_tab_bg);
        if (fragment.stilllifeCTab != null)
            fragment.stilllifeCTab.setBackgroundResource(R.drawable.item_tab_bg);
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
        // After this block exactly one of the fifteen flags is true, matching the backgrounds set
        // above.
        fragment.seasideASelected = true;
        fragment.eleventhTabSelected = false;
        fragment.stilllifeCSelected = false;
        fragment.thirteenthTabSelected = false;
        fragment.fourteenthTabSelected = false;
        fragment.fifteenthTabSelected = false;
        fragment.resetFilterAdapters();
        // A new adapter is built on every switch to this set, from the fragment's current source
        // image.
        fragment.seasideAAdapter = new SeasideAFilterAdapter(fragment.getContext(), fragment.sourceImage, fragment);
        // The preview and its cache come from the activity, so this adapter shares them with the
        // Still life C adapter, which is wired the same way.
        fragment.seasideAAdapter.filterPreview = fragment.activity.filterPreview;
        fragment.seasideAAdapter.filterPreviewCache = fragment.activity.filterPreviewCache;
        // With a null map the adapter is still shown but is not registered under Seaside_a.
        if (fragment.adapterMap != null)
            fragment.adapterMap.put(FilterListFragment.FilterMode.Seaside_a, fragment.seasideAAdapter);
        // When the applied filter mode is already Seaside_a, the fragment's selectedPosition is
        // copied into the new adapter and refreshed, so the adapter starts from the saved
        // selection.
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Seaside_a) {
            fragment.seasideAAdapter.selectedPosition = fragment.selectedPosition;
            fragment.seasideAAdapter.notifyDataSetChanged();
        }
        fragment.filterRecyclerView.setAdapter(fragment.seasideAAdapter);
        fragment.filterListLayout.setVisibility(View.VISIBLE);
        // The event id with the label "SeasideA" identifies this choice in Umeng analytics.
        MobclickAgent.onEvent(fragment.getContext(), "edit_fliter_select_set", "SeasideA");
    }
}
