/*
 * Shows a five-column grid of effect thumbnails and lets the user fetch and pick an effect's
 * resources. On create, the config is handed to ConfigLoader on a background thread when online,
 * or read from local storage when not. loadConfig parses it into URL lists and starts loadEffect,
 * which handles one effect at a time through the shared currentIndex. For each effect it reuses an
 * extracted thumbnail folder or downloads and unzips its archive, then appends the sorted image
 * paths to effectPaths, refreshes the grid and moves on. Tapping a thumbnail downloads its
 * resource archive behind a progress dialog, or, if that archive is already unpacked, broadcasts
 * the paths and closes.
 */
package com.example.effectlibrary;

import a.a.b.b.g.DeviceUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;

import c.b.b.a.GridUtils;
import c.b.b.a.DirUtils;
import c.i.a.b.FileListUtils;
import c.i.a.b.FileReader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import common.util.NetworkUtils;
import common.utils.DensityUtils;
import common.utils.FileUtils;
import common.utils.ScreenUtils;

import effect.store.support.BackClickListener;
import effect.store.support.CloseClickListener;
import effect.store.support.ConfigLoader;
import effect.store.support.DownloadDialogCallback;

import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.base.common.loading.RotateLoading;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import cool.ios.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EffectStoreActivity extends AppCompatActivity {
    public ImageView backButton;
    public String configPath;
    public String configUrl;
    public RecyclerView effectList;
    public StoreAdapter adapter;
    public GridLayoutManager layoutManager;
    public RotateLoading loadingView;
    /**
     * Shared cursor over thumbUrls and thumbNames. Each load step advances it by one until it
     * reaches the last index, thumbUrls.size() - 1.
     */
    public int currentIndex = 0;
    /**
     * thumbUrls and thumbNames are parallel lists: entry i of each belongs to the same effect.
     */
    public ArrayList<String> thumbUrls = new ArrayList();
    public ArrayList<String> thumbNames = new ArrayList();
    /**
     * Flat list of every extracted thumbnail file, effect by effect. It backs the grid, so its
     * size is the item count.
     */
    public ArrayList<String> effectPaths = new ArrayList();
    /**
     * Resource archive URLs. A tapped thumbnail finds its archive here by file name.
     */
    public ArrayList<String> resUrls = new ArrayList();
    public ArrayList<String> freeUrls = new ArrayList();
    /**
     * Configured once in onCreate and applied as the default options for every Glide load on this
     * screen.
     */
    public RequestOptions requestOptions = new RequestOptions();

    /**
     * Reads the config file at configPath and, if it has content, refills the URL lists. Each
     * config array holds objects where element i keeps its URL under the key i + 1. For example,
     * element 0 is {"1": url} and element 1 is {"2": url}. A missing array or key, or bad JSON,
     * throws into the silent catch. The lists then keep whatever was added so far, and no load
     * step starts. A null read does nothing. effectPaths is not cleared here.
     */
    public static void loadConfig(EffectStoreActivity effectStoreActivity) {
        String configContent = FileReader.readText(effectStoreActivity.configPath);
        if (configContent != null) {
            try {
                effectStoreActivity.thumbUrls.clear();
                effectStoreActivity.thumbNames.clear();
                effectStoreActivity.resUrls.clear();
                effectStoreActivity.freeUrls.clear();
                JSONObject configJson = new JSONObject(configContent);
                JSONArray thumbArray = configJson.getJSONArray("effect_thumb");
                for (int i = 0; i < thumbArray.length(); i++) {
                    // Keys count from 1 while the array index counts from 0, hence i + 1.
                    String thumbUrl = thumbArray.getJSONObject(i).getString(String.valueOf(i + 1));
                    // The name is the text between the last slash and the last dot: a URL ending
                    // in /snow.zip gives snow. It names the effect's local thumbnail folder and
                    // its temporary zip.
                    String thumbName = thumbUrl.substring(thumbUrl.lastIndexOf("/") + 1, thumbUrl.lastIndexOf("."));
                    effectStoreActivity.thumbNames.add(thumbName);
                    effectStoreActivity.thumbUrls.add(thumbUrl);
                }
                JSONArray resArray = configJson.getJSONArray("effect_res");
                for (int i = 0; i < resArray.length(); i++) {
                    effectStoreActivity.resUrls.add(resArray.getJSONObject(i).getString(String.valueOf(i + 1)));
                }
                JSONArray freeArray;
                // The free list key is chosen by the first package check that matches this app's
                // package name; with none matching, the free list is empty.
                if (DeviceUtils.isPhotoEditor(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("photoeditor_free");
                } else if (DeviceUtils.isOs13(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("os13_free");
                } else if (DeviceUtils.isCoolS20(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("cool_s20_free");
                } else if (DeviceUtils.isCoolMi(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("cool_mi_free");
                } else if (DeviceUtils.isS2(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("s2_free");
                } else if (DeviceUtils.isMix(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("mix_free");
                } else if (DeviceUtils.isS10(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("s10_free");
                } else if (DeviceUtils.isS20(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("s20_free");
                } else if (DeviceUtils.isOs14(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("os14_free");
                } else if (DeviceUtils.isCutBg(effectStoreActivity.getPackageName())) {
                    freeArray = configJson.getJSONArray("cutbg_free");
                } else {
                    freeArray = new JSONArray();
                }
                for (int i = 0; i < freeArray.length(); i++) {
                    effectStoreActivity.freeUrls.add(freeArray.getJSONObject(i).getString(String.valueOf(i + 1)));
                }
                // Loading resumes from currentIndex rather than from 0.
                effectStoreActivity.loadEffect(effectStoreActivity.currentIndex);
            } catch (Exception ignored) {}
        }
    }

    public final void loadEffect(final int effectIndex) {
        // Collects the thumbnails of one effect, downloading and unzipping them first if missing, then goes on with the next effect
        final String effectDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect_thumb" + File.separator + thumbNames.get(effectIndex);
        // Existence of the folder alone marks the effect as done. Its contents are not checked.
        if (FileListUtils.exists(effectDir)) {
            // Files are ordered by plain string comparison of their names, so a.png comes before
            // b.png, and 10.png before 2.png.
            List<File> files = FileListUtils.listSorted(effectDir, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });
            // Paths are appended, so the grid shows effects in config order and each effect's
            // images in name order.
            for (File file : files) {
                effectPaths.add(file.getAbsolutePath());
            }
            // Callers run on the main looper (the config and download callbacks deliver there), so
            // runOnUiThread refreshes the adapter at once.
            runOnUiThread(new Runnable() {
                public void run() {
                    // The spinner stays until the effect at index 4 has loaded, so the first rows
                    // are filled before it goes away, or until the last effect has loaded.
                    if (currentIndex >= 4 || currentIndex == thumbUrls.size() - 1) {
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // With a folder present, the next effect is loaded by a direct nested call on the same
            // thread. If all N folders exist, the chain runs N nested calls before the first
            // returns. The guard stops after the last index.
            if (currentIndex < thumbUrls.size() - 1) {
                loadEffect(++currentIndex);
            }
        } else {
            // The archive for this effect is saved as <external files dir>/temp/<name>.zip and
            // unpacked into effectDir.
            final String thumbUrl = thumbUrls.get(effectIndex);
            new GetRequest<File>(thumbUrl).execute(new FileDownloadCallback(getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", thumbNames.get(effectIndex) + ".zip") {
                public void onSuccess(DownloadResponse<File> downloadResp) {
                    try {
                        // Unpacking comes before deleting the downloaded zip and before listing
                        // effectDir, because the listing reads the unpacked files.
                        FileUtils.unzip(downloadResp.body.getAbsolutePath(), effectDir);
                        File localFile = downloadResp.body;
                        if (localFile != null && localFile.exists()) {
                            localFile.delete();
                        }
                        List<File> files = FileListUtils.listSorted(effectDir, new Comparator<File>() {
                            public int compare(File f1, File f2) {
                                return f1.getName().compareTo(f2.getName());
                            }
                        });
                        for (File file : files) {
                            effectPaths.add(file.getAbsolutePath());
                        }
                        // Same refresh as the cached path. The spinner rule matches so both paths
                        // behave alike.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (currentIndex >= 4 || currentIndex == thumbUrls.size() - 1) {
                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // The next effect starts only from inside this callback, so downloads run
                        // one after another, never in parallel.
                        if (currentIndex < thumbUrls.size() - 1) {
                            currentIndex++;
                            loadEffect(currentIndex);
                        }
                    } catch (Exception e) {
                        // An archive that cannot be unpacked fails like a download.
                        onError(downloadResp);
                    }
                }

                // This path hides the spinner and deletes the file, then moves on to the next
                // effect, so one failed effect does not stop the rest.
                public void onError(DownloadResponse<File> downloadResponse) {
                    // The base callback's error handling runs first.
                    super.onError(downloadResponse);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (loadingView != null) {
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The task is cancelled by this effect's index.
                    DownloadTaskManager.instance.cancelTask(effectIndex);
                    File localFile = downloadResponse.body;
                    if (localFile != null && localFile.exists()) {
                        localFile.delete();
                    }
                    // Advances exactly as on success, so the chain always moves past a failed
                    // effect.
                    if (currentIndex < thumbUrls.size() - 1) {
                        currentIndex++;
                        loadEffect(currentIndex);
                    }
                }

                // Progress is ignored. The grid updates only when an effect is complete.
                public void onProgress(Progress progress) {
                }
            });
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_store);
        // Glide caches both source and resized images on disk, crops to fill each cell, skips
        // fade-in and shows a placeholder until the file loads.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.effect_place_holder_icon);
        backButton = findViewById(R.id.back_btn);
        loadingView = findViewById(R.id.loading_effect);
        effectList = findViewById(R.id.effect_list);
        adapter = new StoreAdapter();
        // Five columns, matching the column count passed to GridUtils.cellWidth in ItemHolder.
        layoutManager = new GridLayoutManager(this, 5);
        effectList.setLayoutManager(layoutManager);
        effectList.setAdapter(adapter);
        try {
            configUrl = "https://effects.example/effect_cfg.txt";
            // loadConfig reads the config from this path at the root of the app's external files
            // dir.
            configPath = getExternalFilesDir(null) + File.separator + "effect_cfg.txt";
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            // effectPaths is emptied before any load step appends to it.
            effectPaths.clear();
            // Without a network the config already on disk is loaded, and as at item tap the
            // spinner stops and the no-network tip is shown.
            if (NetworkUtils.isNetworkAvailable(this)) {
                // ConfigLoader gets this activity and runs on a new thread, off the main thread.
                new Thread(new ConfigLoader(this)).start();
            } else {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                loadConfig(this);
                app.ui.toast.ToastUtils.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        // Set after the try block, so the back button works even if the setup above throws.
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with no transition animation.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        overridePendingTransition(0, 0);
        return true;
    }

    public void onStop() {
        super.onStop();
        // Every download task is cancelled whenever the screen stops being visible. This includes
        // pending thumbnail downloads and resource downloads.
        DownloadTaskManager.instance.cancelAll();
    }

    /**
     * Holds one grid cell. Its background, selection and prime-icon layers all get the same size:
     * a width from GridUtils.cellWidth for 48, the screen width and 5 columns, and a height of 60
     * dp.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public View itemBg;
        public ImageView itemImage;
        public View itemSelect;
        public FrameLayout primeIconLayout;
        public ImageView primeIcon;

        public ItemHolder(View itemView) {
            super(itemView);
            itemBg = itemView.findViewById(R.id.item_bg);
            itemImage = itemView.findViewById(R.id.item);
            itemSelect = itemView.findViewById(R.id.item_select);
            primeIconLayout = itemView.findViewById(R.id.prime_icon_layout);
            primeIcon = itemView.findViewById(R.id.prime_icon);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) itemBg.getLayoutParams();
            bgParams.width = GridUtils.cellWidth(48.0f, ScreenUtils.getScreenWidth(), 5);
            bgParams.height = DensityUtils.dpToPx(60.0f);
            itemBg.setLayoutParams(bgParams);
            FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams) itemSelect.getLayoutParams();
            selectParams.width = GridUtils.cellWidth(48.0f, ScreenUtils.getScreenWidth(), 5);
            selectParams.height = DensityUtils.dpToPx(60.0f);
            itemSelect.setLayoutParams(selectParams);
            FrameLayout.LayoutParams primeParams = (FrameLayout.LayoutParams) primeIconLayout.getLayoutParams();
            primeParams.width = GridUtils.cellWidth(48.0f, ScreenUtils.getScreenWidth(), 5);
            primeParams.height = DensityUtils.dpToPx(60.0f);
            primeIconLayout.setLayoutParams(primeParams);
        }
    }

    /**
     * One cell per entry of effectPaths. The count grows as loadEffect appends and notifies.
     */
    public class StoreAdapter extends RecyclerView.Adapter {
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(EffectStoreActivity.this).inflate(R.layout.view_effect_store_item, parent, false));
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // The prime icon is hidden for every cell.
            itemHolder.primeIcon.setVisibility(View.GONE);
            RequestManager requestManager = Glide.with(EffectStoreActivity.this);
            requestManager.applyDefaultRequestOptions(EffectStoreActivity.this.requestOptions);
            // The thumbnail comes from its local file path with the shared request options.
            requestManager.load(effectPaths.get(position)).into(itemHolder.itemImage);
            itemHolder.primeIcon.setVisibility(View.GONE);
            itemHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The tapped thumbnail's file name, without extension, names the resource to
                    // fetch. For example, .../effect_thumb/snow/03.png gives 03.
                    String zipName = effectPaths.get(position);
                    String resFolderName = zipName.substring(zipName.lastIndexOf("/") + 1, zipName.lastIndexOf("."));
                    String thumbPath = effectPaths.get(position);
                    // A resource for name N lives in <external files dir>/effect_res/N. The path
                    // returned by DirUtils.ensureDir is used as the parent.
                    String resDirPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect_res";
                    File resPath = new File(DirUtils.ensureDir(resDirPath) + File.separator + resFolderName);
                    // A missing resource folder means the resource must be downloaded first.
                    // Otherwise the code falls through to the broadcast below.
                    if (!resPath.exists()) {
                        int index;
                        // Stays empty when no URL matches, and the request below is built with it
                        // anyway.
                        String resUrl = "";
                        // The resource URL whose file is named after the folder is used.
                        for (index = 0; index < resUrls.size(); index++) {
                            // Name 03 matches a URL ending in /03.zip. The leading slash keeps
                            // 103.zip from matching.
                            if (resUrls.get(index).endsWith("/" + resFolderName + ".zip")) {
                                resUrl = resUrls.get(index);
                                break;
                            }
                        }
                        // Only with a network does the download dialog open. Otherwise a toast is
                        // shown and nothing else happens.
                        if (NetworkUtils.isNetworkAvailable(EffectStoreActivity.this)) {
                            View downloadView = LayoutInflater.from(EffectStoreActivity.this).inflate(R.layout.dialog_base_download, null);
                            ImageView logoView = downloadView.findViewById(R.id.logo);
                            ImageView closeView = downloadView.findViewById(R.id.close);
                            MarqueeTextView msgView = downloadView.findViewById(R.id.content);
                            NumberProgressBar progressBar = downloadView.findViewById(R.id.number_bar);
                            RequestManager logoRequestManager = Glide.with(EffectStoreActivity.this);
                            logoRequestManager.applyDefaultRequestOptions(EffectStoreActivity.this.requestOptions);
                            RequestBuilder<Drawable> logoRequest = logoRequestManager.asDrawable();
                            // The dialog's logo is the tapped thumbnail.
                            logoRequest.load(thumbPath);
                            logoRequest.into(logoView);
                            Dialog downloadDialog = new Dialog(EffectStoreActivity.this);
                            downloadDialog.setContentView(downloadView);
                            downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            // The system title divider is looked up by resource name. When the
                            // platform has none, the lookup finds nothing and the null check skips
                            // it.
                            View dividerView = downloadDialog.findViewById(EffectStoreActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                            if (dividerView != null) {
                                dividerView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            // The request is tagged with the grid position of the tapped cell.
                            GetRequest<File> getRequest = new GetRequest<File>(resUrl)
                                    .tag(position);
                            // DownloadDialogCallback takes over from here. It gets the temp dir
                            // and file name for the zip, effect_res and the folder name to unpack
                            // into, the thumbnail, the dialog, its message view, the position and
                            // the progress bar.
                            getRequest.execute(new DownloadDialogCallback(EffectStoreActivity.this, EffectStoreActivity.this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", resFolderName, resDirPath, resFolderName, thumbPath, downloadDialog, msgView, position, progressBar));
                            // The close control gets the position, this activity, the folder name
                            // and the dialog.
                            closeView.setOnClickListener(new CloseClickListener(position, EffectStoreActivity.this, resFolderName, downloadDialog));
                            try {
                                // Window attributes are set after show(). The dialog ignores back
                                // and outside touches, so only its own controls dismiss it.
                                downloadDialog.show();
                                WindowManager.LayoutParams layoutParams = downloadDialog.getWindow().getAttributes();
                                // The dialog is 305 dp wide, with its height fitting its content.
                                layoutParams.width = Math.round(DensityUtils.dpToPx(305.0f));
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                                downloadDialog.setCancelable(false);
                                downloadDialog.setCanceledOnTouchOutside(false);
                                downloadDialog.getWindow().setAttributes(layoutParams);
                            } catch (Exception ignored) {}
                            // Returns so the broadcast below runs only for resources already on
                            // disk.
                            return;
                        }
                        try {
                            // Any exception from showing the toast is swallowed, and the tap ends
                            // either way.
                            app.ui.toast.ToastUtils.makeText(EffectStoreActivity.this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }

                    // The broadcast uses the first entry of listFiles, whose order the platform
                    // does not guarantee.
                    File[] files = resPath.listFiles();
                    try {
                        // Sends the thumbnail path and the resource path through
                        // LocalBroadcastManager, so only receivers in this app's process get it.
                        // The screen then closes with no animation. If the folder is empty or
                        // unreadable, files[0] throws into the catch: no broadcast is sent and the
                        // screen stays open.
                        Intent intent = new Intent("click_effect_store_item");
                        intent.putExtra("effect_store_thumb_path", thumbPath);
                        intent.putExtra("effect_store_path", files[0].getAbsolutePath());
                        LocalBroadcastManager.getInstance(EffectStoreActivity.this).sendBroadcast(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        public int getItemCount() {
            // Grows as effects finish loading, so cells appear in batches as each effect
            // completes.
            return effectPaths.size();
        }
    }
}
