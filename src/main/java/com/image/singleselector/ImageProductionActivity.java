/*
 * Shows the device's photos and videos as a two-page gallery: an image grid and an album list.
 * onCreate inflates both pages, connects their adapters and listeners, and calls loadMedia.
 * loadMedia reads the MediaStore, sorts newest first, and groups items by parent folder into
 * albums. It then shows "All" through loadFolder. Deletion needs a confirm dialog; onConfirm
 * removes each selected item's MediaStore row and file, clears the selection and loads the media
 * again. A local start_main_activity broadcast opens the camera screen; the receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.image.singleselector.adapter.ProductionFolderAdapter;
import com.image.singleselector.adapter.ProductionImageAdapter;
import com.image.singleselector.entry.Folder;
import com.image.singleselector.entry.Image;
import com.image.singleselector.view.ProductionViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import app.production.ui.AlbumSwitchRunnable;
import app.production.ui.BackButtonListener;
import app.production.ui.CoinViewClickListener;
import app.production.ui.ConfirmDialogListener;
import app.production.ui.ExitDialogListener;
import app.production.ui.FolderAdapterListener;
import app.production.ui.GridSpanSizeLookup;
import app.production.ui.ImageSelectionListener;
import app.production.ui.PageChangeListener;
import app.production.ui.ProductionImageListener;
import app.production.ui.ResetSelectionClickListener;
import app.production.ui.ScrollStateListener;
import app.production.ui.ShareClickListener;
import cool.ios.camera.R;
import lib.core.base.util.flavor.PackageChecker;

/**
 * The gallery: page 0 of the pager is the image grid of one album, page 1 the album list. The
 * media come from the device's MediaStore, grouped into albums by folder after an "All" album.
 */
public class ImageProductionActivity extends AppCompatActivity {

    public long lastClickTime;
    /**
     * loadFolder sets this to true; it is never set false here.
     */
    public boolean isImagePageShown;
    public boolean pendingFolderLoad;
    public boolean folderLoaded;
    public boolean isConfirmed;
    /**
     * Empty when there are no media; otherwise "All" comes first, then one album per folder.
     */
    public ArrayList<Folder> folders;
    public ProductionImageAdapter imageAdapter;
    public ProductionFolderAdapter folderAdapter;
    public GridLayoutManager gridLayoutManager;
    public ProductionViewPager viewPager;
    public TextView titleText;
    public TextView selectedCountText;
    public View albumListView;
    public View contentLayout;
    public View backToTopLayout;
    public View defaultModeView;
    public View cancelSelectView;
    public View selectionPanel;
    public View deleteView;
    public View selectionActionsView;
    /** Layout hidden for the beta channel in selection mode; this screen has none. */
    public View extraLayout;

    /** Back from the album list, entered from a notification, asks for the camera screen. */
    private final BroadcastReceiver mainActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the camera screen on top; this activity is not finished here.
            startActivity(new Intent(ImageProductionActivity.this, CoolCameraMainActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_production);
        viewPager = findViewById(R.id.production_view_pager);
        titleText = findViewById(R.id.production_title);
        selectedCountText = findViewById(R.id.production_selected_count);
        defaultModeView = findViewById(R.id.production_default_mode);
        cancelSelectView = findViewById(R.id.production_cancel_select);
        selectionPanel = findViewById(R.id.production_selection_panel);
        deleteView = findViewById(R.id.production_delete);
        selectionActionsView = findViewById(R.id.production_selection_actions);
        // Inflated with the pager as parent, so they get its layout params, but with false so they
        // are not attached; the pager adapter attaches them.
        contentLayout = getLayoutInflater().inflate(R.layout.production_image_page, viewPager, false);
        backToTopLayout = contentLayout.findViewById(R.id.production_back_to_top);
        albumListView = getLayoutInflater().inflate(R.layout.production_album_page, viewPager, false);

        // Page 0 is the image grid and page 1 is the album list.
        final View[] pages = {contentLayout, albumListView};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setIsCanScroll(false);

        imageAdapter = new ProductionImageAdapter(this);
        imageAdapter.selectionListener = new ImageSelectionListener(this);
        imageAdapter.imageClickListener = new ProductionImageListener(this);
        // Four columns; GridSpanSizeLookup sets each item's span.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        final RecyclerView imageGrid = contentLayout.findViewById(R.id.production_image_grid);
        imageGrid.setLayoutManager(gridLayoutManager);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.addOnScrollListener(new ScrollStateListener(this));
        backToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top without a smooth scroll.
                imageGrid.scrollToPosition(0);
            }
        });

        folderAdapter = new ProductionFolderAdapter(this);
        folderAdapter.folderClickListener = new FolderAdapterListener(this);
        ((RecyclerView) albumListView).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) albumListView).setAdapter(folderAdapter);

        findViewById(R.id.production_back).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.production_coin).setOnClickListener(new CoinViewClickListener(this));
        findViewById(R.id.production_share).setOnClickListener(new ShareClickListener(this));
        cancelSelectView.setOnClickListener(new ResetSelectionClickListener(this));
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted, so the switch runs after the current click has been handled.
                viewPager.post(new AlbumSwitchRunnable(ImageProductionActivity.this));
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only on OK; cancel just dismisses the dialog.
                new AlertDialog.Builder(ImageProductionActivity.this)
                        .setMessage(R.string.production_delete_confirm)
                        .setPositiveButton(android.R.string.ok, new ConfirmDialogListener(ImageProductionActivity.this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
        // A LocalBroadcastManager receiver only gets broadcasts sent inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(mainActivityReceiver, new IntentFilter("start_main_activity"));

        // The media are read on the main thread during onCreate.
        loadMedia();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mainActivityReceiver);
        super.onDestroy();
    }

    /** Deletes the selected files and their MediaStore rows, then shows the remaining media. */
    public static void onConfirm(ImageProductionActivity activity) {
        // Chooses the video or image table by path, deletes rows whose DATA column equals the
        // path, then deletes the file; neither result is checked.
        for (Image image : activity.imageAdapter.selectedImages) {
            Uri uri = PackageChecker.isVideoPath(image.path)
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{image.path});
            new File(image.path).delete();
        }
        // Clears the selection through the cancel view's listener before the grid gets new media.
        activity.cancelSelectView.performClick();
        activity.loadMedia();
    }

    /** Shows the folder's images on the image page, under its name. */
    public static void loadFolder(ImageProductionActivity activity, Folder folder) {
        // Only the grid's content, title and alpha change here; the pager page is not switched.
        activity.imageAdapter.setImages(folder.images);
        activity.titleText.setText(folder.name);
        // Puts the image page back to fully opaque in case other code faded it.
        activity.contentLayout.setAlpha(1f);
        activity.isImagePageShown = true;
    }

    public void onSelectionCleared() {
        selectedCountText.setText("");
    }

    /**
     * Reads the images (and, unless only_load_image is set, the videos) of the MediaStore, newest
     * first, into the "All" album and one album a folder, and shows "All". The "All" album is
     * listed only when there are media, so a non-empty list holds at least two albums.
     */
    private void loadMedia() {
        // The "All" album is built fresh on each load.
        Folder all = new Folder(getString(R.string.production_all));
        try {
            readMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, all.images);
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("only_load_image", false)) {
                readMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, all.images);
            }
        } catch (SecurityException e) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.production_no_access)
                    .setPositiveButton(android.R.string.ok, new ExitDialogListener(this))
                    .setCancelable(false)
                    .show();
        }
        // DATE_MODIFIED is in seconds; items with equal times keep their query order, since
        // Collections.sort is stable.
        Collections.sort(all.images, new Comparator<Image>() {
            @Override
            public int compare(Image a, Image b) {
                return Long.compare(b.time, a.time);
            }
        });
        // Insertion order is kept, and the images are already sorted newest first, so albums are
        // ordered by their newest item. The key is the full parent path: two folders with the same
        // name stay separate albums but show the same name. A path with no parent goes under key
        // "" with an empty name.
        LinkedHashMap<String, Folder> albums = new LinkedHashMap<>();
        for (Image image : all.images) {
            File parent = new File(image.path).getParentFile();
            String key = parent == null ? "" : parent.getPath();
            Folder album = albums.get(key);
            if (album == null) {
                album = new Folder(parent == null ? "" : parent.getName());
                albums.put(key, album);
            }
            album.images.add(image);
        }
        folders = new ArrayList<>();
        // The "All" album is added only when there are media, so an empty device gives an empty
        // list.
        if (!all.images.isEmpty()) {
            folders.add(all);
            folders.addAll(albums.values());
        }
        folderAdapter.folders = folders;
        folderAdapter.notifyDataSetChanged();
        // "All" is shown even when it is empty, giving an empty grid under that title.
        loadFolder(this, all);
    }

    private void readMedia(Uri uri, ArrayList<Image> images) {
        // Only the path and modification time are read, with no selection or sort order; sorting
        // is done in loadMedia.
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED}, null, null, null);
        if (cursor == null) {
            return;
        }
        // Column 0 is DATA and column 1 is DATE_MODIFIED, in the projection's order.
        while (cursor.moveToNext()) {
            images.add(new Image(cursor.getString(0), cursor.getLong(1)));
        }
        cursor.close();
    }
}
