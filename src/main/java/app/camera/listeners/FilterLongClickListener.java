/*
 * Toggles a filter's favorite state on long press, editing four things together: the adapter's
 * filter list, its favorite name set, the shared static favorite type set with its counter, and
 * the adapter's selected index. Removing takes the first list entry with a matching name out of
 * the list. Adding inserts the filter at index 2, ahead of every entry from index 2 on. After
 * either change it refreshes the list when the pressed row is among the first ten, then sends a
 * local broadcast so other views can update their favorite status.
 */
package app.camera.listeners;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.filter.util.FilterHelper;
import app.util.BroadcastHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CoolFilterAdapter;
import com.umeng.analytics.MobclickAgent;

public class FilterLongClickListener implements View.OnLongClickListener {
    public final CoolFilterAdapter adapter;
    public final FilterType filterType;
    public final CoolFilterAdapter.FilterViewHolder holder;
    /**
     * Adapter position of the row this listener was bound to; it is only used to decide whether to
     * refresh the whole list.
     */
    public final int position;

    public FilterLongClickListener(CoolFilterAdapter adapter, FilterType type,
                                   CoolFilterAdapter.FilterViewHolder holder, int position) {
        this.adapter = adapter;
        this.filterType = type;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The store entry, the original filter and excluded filters cannot be favorited
        if (filterType == FilterType.STORE ||
            FilterHelper.getFilterName(filterType).equals("Original") ||
            FilterHelper.isExcludedFromFavorites(filterType)) {
            // Returning true consumes the long press, so no click follows; nothing is changed or
            // broadcast for these filters.
            return true;
        }
        String filterName = FilterHelper.getFilterName(filterType);
        if (adapter.favoriteFilterNames.size() > 0) {
            if (adapter.favoriteFilterNames.contains(filterName)) {
                // Defaults to the list size, so if no entry matches, the selection below moves
                // back only when it is already at or past the end of the list.
                int removedAt = adapter.filters.size();
                // Scans from the top and stops at the first name match, so only one entry is
                // removed even if the name appears twice.
                for (int i = 0; i < adapter.filters.size(); i++) {
                    if (FilterHelper.getFilterName(adapter.filters.get(i)).equals(filterName)) {
                        adapter.filters.remove(i);
                        removedAt = i;
                        break;
                    }
                }
                adapter.favoriteFilterNames.remove(filterName);
                CoolFilterAdapter.favoriteFilterTypes.remove(filterType.toString());
                // Only a selection at or after the removed entry moves back by one; one before it
                // stays on the same filter.
                if (adapter.selectedPosition >= removedAt) {
                    adapter.selectedPosition = adapter.selectedPosition - 1;
                }
                CoolFilterAdapter.favoriteCount = CoolFilterAdapter.favoriteCount - 1;
                if (holder.favoriteIcon != null) {
                    holder.favoriteIcon.setVisibility(View.GONE);
                }
                // Rows at position 10 or more get no full refresh from this call.
                if (position < 10) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Inserting at index 2 keeps the first two entries in place, so a selection above
                // index 1 moves down by one to stay on the same filter: 3 becomes 4, while 0 or 1
                // are left alone.
                adapter.filters.add(2, filterType);
                adapter.favoriteFilterNames.add(filterName);
                CoolFilterAdapter.favoriteFilterTypes.add(filterType.toString());
                if (adapter.selectedPosition > 1) {
                    adapter.selectedPosition = adapter.selectedPosition + 1;
                }
                CoolFilterAdapter.favoriteCount = CoolFilterAdapter.favoriteCount + 1;
                if (holder.favoriteIcon != null) {
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                }
                adapter.showGotoFirstItem = true;
                BroadcastHelper.sendLocalBroadcast("show_goto_filter_first_item_layout", LocalBroadcastManager.getInstance(adapter.context));
                if (position < 10) {
                    adapter.notifyDataSetChanged();
                }
                MobclickAgent.onEvent(adapter.context, "main_click_filter_collect_para", filterName);
            }
        } else {
            adapter.filters.add(2, filterType);
            adapter.favoriteFilterNames.add(filterName);
            CoolFilterAdapter.favoriteFilterTypes.add(filterType.toString());
            if (adapter.selectedPosition > 1) {
                adapter.selectedPosition = adapter.selectedPosition + 1;
            }
            CoolFilterAdapter.favoriteCount = CoolFilterAdapter.favoriteCount + 1;
            if (holder.favoriteIcon != null) {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            }
            adapter.showGotoFirstItem = true;
            BroadcastHelper.sendLocalBroadcast("show_goto_filter_first_item_layout", LocalBroadcastManager.getInstance(adapter.context));
            if (position < 10) {
                adapter.notifyDataSetChanged();
            }
            MobclickAgent.onEvent(adapter.context, "main_click_filter_collect_para", filterName);
        }
        // Sent after both adding and removing, but not after the early return for filters that
        // cannot be favorites.
        BroadcastHelper.sendLocalBroadcast("set_favorite_filter_status", LocalBroadcastManager.getInstance(adapter.context));

        return true;
    }
}
