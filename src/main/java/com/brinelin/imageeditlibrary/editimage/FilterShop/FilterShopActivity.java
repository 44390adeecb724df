/*
 * Lists the filter groups and routes taps on the list. onCreate builds one FilterItem per entry of
 * GROUPS, marking each by whether its files are already on disk, and listens for local broadcasts
 * that close the shop or open the prime screen. shopListener turns a tap into either a click
 * broadcast or a download. download fetches the zip into groupsRoot, extracts it, deletes it and
 * rechecks the files, and downloadEnded then refreshes the row. The positions in GROUPS,
 * CLICK_ACTIONS, the names array and adapter.groups must stay aligned.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopAdapter;
import com.camera.function.main.billing.OldPrimeActivity;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.edit.image.core.model.FilterItem;
import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.util.BroadcastHelper;
import common.utils.FileUtils;
import cool.ios.camera.R;

import static com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop.FilterGroupLocalDirectory.*;

/**
 * The filter shop: lists the LUT filter groups. Tapping a stored group applies it: its click_filter_*
 * broadcast goes to the collage filter list, which opens the group, and the shop closes. Tapping
 * another group downloads its zip into the group's folder when the purchase checks of
 * FilterItemClickListener allow it, or asks for the prime screen (show_prime_view).
 */
public class FilterShopActivity extends AppCompatActivity {

    /**
     * The shop list reports taps through this interface: onApplyFilter for a group that can be
     * applied, and onDownloadFilter for one to fetch.
     */
    public interface ShopAdapterListener {
        void onApplyFilter(String url);

        void onDownloadFilter(View transitionView, FilterItem item);
    }

    public interface ShopFilterListener extends FilterShopAdapter.FilterActionListener {
        void onApplyFilter(String listPath);
    }

    static final String FILTER_URL = "https://assets.example/camera/s20_camera/filter/";

    /** The groups in store order: position i sends CLICK_ACTIONS[i], as FilterItemClickListener does. */
    static final FilterShop.FilterGroupLocalDirectory[] GROUPS = {outside_r, blackwhite, life, portrait_b,
            portrait_m, seaside_a, foodie_a, stilllife_c, architecture_m, outside_v, season};
    /**
     * Index i holds the broadcast for GROUPS[i], so the two arrays must keep the same length and
     * order.
     */
    static final String[] CLICK_ACTIONS = {"click_filter_retro", "click_filter_classic", "click_filter_festive",
            "click_filter_blonde", "click_filter_mellow", "click_filter_seaside", "click_filter_foodie",
            "click_filter_chromatic", "click_filter_minimumism", "click_filter_vibrant", "click_filter_season"};

    FilterShopAdapter adapter;

    final BroadcastReceiver shopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for exactly two actions, so any intent other than the
            // finish action is show_prime_view.
            if ("finish_filtershop_activity".equals(intent.getAction())) {
                finish();
            } else {
                startActivity(new Intent(context, OldPrimeActivity.class));
            }
        }
    };

    final ShopAdapterListener shopListener = new ShopAdapterListener() {
        @Override
        public void onApplyFilter(String url) {
            // The group is found by url, and its index in adapter.groups picks the action. A url
            // with no match sends nothing and leaves the shop open.
            for (int i = 0; i < adapter.groups.size(); i++) {
                if (adapter.groups.get(i).url.equals(url)) {
                    BroadcastHelper.sendLocalBroadcast(CLICK_ACTIONS[i], LocalBroadcastManager.getInstance(FilterShopActivity.this));
                    finish();
                    return;
                }
            }
        }

        @Override
        public void onDownloadFilter(View transitionView, FilterItem item) {
            download(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_shop);
        String[] names = getResources().getStringArray(R.array.filter_shop_names);
        List<FilterItem> groups = new ArrayList<>();
        // Every position needs an entry in filter_shop_names, or names[i] throws.
        for (int i = 0; i < GROUPS.length; i++) {
            FilterItem item = new FilterItem();
            item.name = names[i];
            // Ids start at 1 for the first group.
            item.id = i + 1;
            item.url = FILTER_URL + GROUPS[i] + ".zip";
            // premium is true only when every filter file of the group already exists.
            item.premium = isStored(GROUPS[i].name());
            groups.add(item);
        }
        adapter = new FilterShopAdapter(this, groups);
        adapter.listener = shopListener;
        RecyclerView list = findViewById(R.id.filter_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(view -> finish());
        IntentFilter filter = new IntentFilter("finish_filtershop_activity");
        filter.addAction("show_prime_view");
        LocalBroadcastManager.getInstance(this).registerReceiver(shopReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shopReceiver);
        super.onDestroy();
    }

    /** The folder that holds the group folders. */
    static String groupsRoot() {
        // Passing the path through File normalises it, for example by dropping a trailing
        // separator.
        return new File(FilterShop.BASE_DIRECTORY).getPath();
    }

    static boolean isStored(String group) {
        // Every listed path must exist, and an empty path list counts as stored.
        for (String path : FilterShop.getFilterFilePaths(groupsRoot(), group)) {
            if (!new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Fetches the group's zip and extracts it into the group's folder. */
    void download(final FilterItem item) {
        // The item must be in adapter.groups, because its index picks the group; indexOf returns
        // -1 for a missing item, and the GROUPS lookup would then throw.
        final String group = GROUPS[adapter.groups.indexOf(item)].name();
        new GetRequest<File>(item.url).tag(item.url).execute(new FileDownloadCallback(groupsRoot(), group + ".zip") {
            @Override
            public void onSuccess(DownloadResponse<File> response) {
                try {
                    // A failed extraction is only logged. The zip is still deleted, and the file
                    // check below decides the group's state.
                    FileUtils.unzip(response.body.getPath(), FilterShop.getFilterGroupDirectory(groupsRoot(), group));
                } catch (IOException e) {
                    Log.w("FilterShopActivity", "cannot extract " + response.body, e);
                }
                response.body.delete();
                // The state is rechecked from disk, so a partial extraction leaves the group
                // marked as not stored.
                item.premium = isStored(group);
                downloadEnded(item);
            }

            @Override
            public void onError(DownloadResponse<File> response) {
                super.onError(response);
                // A failed download leaves premium unchanged and only ends the download state.
                downloadEnded(item);
            }
        });
    }

    void downloadEnded(FilterItem item) {
        // Clears the download flag, removes the item from adapter.items and redraws its row, which
        // is found by the item's index in adapter.groups.
        item.downloading = false;
        adapter.items.remove(item);
        adapter.notifyItemChanged(adapter.groups.indexOf(item));
    }
}
