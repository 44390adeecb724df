/*
 * Shows a grid of background thumbnails and lets the user pick one, downloading the full-size
 * resource on demand. loadConfig reads a JSON config from app storage into parallel lists of thumb
 * pack URLs and names, plus resource URLs. loadThumb then walks the packs one at a time through
 * currentIndex: it reuses an unzipped folder or downloads and unzips the zip, then appends each
 * image file to thumbPaths, which backs the adapter. Tapping a cell either broadcasts the chosen
 * thumb and its resource file and closes the screen, or opens a download dialog when the resource
 * isn't on disk yet. Stopping the activity cancels the download manager's tasks.
 */
package com.example.blendexposure;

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

import c.b.b.a.GridUtils;
import app.ui.toast.ToastUtils;
import common.util.NetworkUtils;
import common.utils.FileUtils;
import common.utils.ScreenUtils;
import common.utils.DensityUtils;
import c.i.a.b.FileListUtils;
import c.i.a.b.FileReader;
import c.n.a.BackgroundLoadTask;
import c.n.a.DownloadCancelListener;
import c.n.a.DownloadDialogCallback;
import c.n.a.BackClickListener;

import app.net.callback.FileDownloadCallback;
import app.net.model.DownloadResponse;
import app.net.task.DownloadTaskManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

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

public class BackgroundStoreActivity extends AppCompatActivity {
    public ImageView backButton;
    public RotateLoading loadingView;
    public RecyclerView bgRecyclerView;
    public BackgroundAdapter adapter;
    /**
     * Shared by the grid cells and the dialog logo: requests cache everything, center-crop, skip
     * the fade animation and show the sticker placeholder until the image loads.
     */
    public RequestOptions requestOptions = new RequestOptions();
    public GridLayoutManager layoutManager;
    /**
     * configUrl names the remote config; configPath is the copy in the app's external files folder
     * that loadConfig reads.
     */
    public String configUrl;
    public String configPath;
    /**
     * thumbUrls and thumbNames are parallel per-pack lists from bg_thumb; thumbNames.get(i) is the
     * folder name of pack i under doubleexposure_thumb.
     */
    public ArrayList<String> thumbUrls = new ArrayList<String>();
    public ArrayList<String> thumbNames = new ArrayList<String>();
    /**
     * Flat list of the thumb image files from every pack loaded so far, in pack order and then by
     * file name. It is the adapter's data, cleared only in onCreate and otherwise only appended
     * to.
     */
    public ArrayList<String> thumbPaths = new ArrayList<String>();
    /**
     * Full-size resource zip URLs from bg_res, matched to a tapped thumb by file name rather than
     * by position.
     */
    public ArrayList<String> resUrls = new ArrayList<String>();

    /**
     * Filled from the running variant's free list in loadConfig.
     */
    public ArrayList<String> freeResUrls = new ArrayList<>();

    /**
     * Index of the pack the loadThumb chain is on; it only grows, and the UI callbacks read it
     * when deciding whether to hide the indicator.
     */
    public int currentIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_store);
        // Glide's builder calls mutate requestOptions itself, so the field keeps these settings
        // without being reassigned.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.sticker_place_holder_icon);
        backButton = findViewById(R.id.back_btn);
        loadingView = findViewById(R.id.loading_bg);
        bgRecyclerView = findViewById(R.id.bg_list);
        adapter = new BackgroundAdapter();
        // Five columns, the same count passed to GridUtils.cellWidth when each cell is sized.
        layoutManager = new GridLayoutManager(this, 5);
        bgRecyclerView.setLayoutManager(layoutManager);
        bgRecyclerView.setAdapter(adapter);
        try{
            configUrl = "https://storage.example/bg_cfg.txt";
            // The same external files root also holds the doubleexposure_thumb, doubleexposure_res
            // and temp folders used below.
            configPath = getExternalFilesDir(null)
                    + File.separator + "bg_cfg.txt";
            // The indicator is hidden later by the thumb chain once enough packs are in, or by a
            // failed pack.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            thumbPaths.clear();
            // Without a network at start, the config already on disk is loaded, the indicator
            // stops and the no-network tip is shown, as at an item tap.
            if(NetworkUtils.isNetworkAvailable(this))
                new Thread(new BackgroundLoadTask(this)).start();
            else{
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                loadConfig(this);
                ToastUtils.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}
        backButton.setOnClickListener(new BackClickListener(this));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,0);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * Loads pack index, then calls itself for the next, so packs arrive strictly one after
     * another. The argument and currentIndex are expected to agree, since the chain always
     * advances currentIndex and passes it back in. An already unzipped pack is read from disk and
     * the next call happens at once, so N cached packs nest N calls deep; a missing pack is
     * downloaded and the chain continues from the download callback.
     */
    public final void loadThumb(final int index){
        // Folder the pack's zip unzips into; for a thumbNames entry "flowers" this is
        // .../doubleexposure_thumb/flowers.
        String thumbPath = getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "doubleexposure_thumb" + File.separator + thumbNames.get(index);
        if (FileListUtils.exists(thumbPath)) {
            // Plain string order on file names, so 01.jpg comes before 02.jpg, but 10.jpg sorts
            // before 2.jpg.
            List<File> thumbs = FileListUtils.listSorted(thumbPath, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });
            for (File f : thumbs) {
                thumbPaths.add(f.getAbsolutePath());
            }
            // Adapter changes must run on the main thread; notifyDataSetChanged redraws the whole
            // grid with the new thumbs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the loading indicator stays until several thumb packs, or the last one, are in
                    if(currentIndex >= 8 || currentIndex == thumbUrls.size() - 1){
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            // Ends after the last pack: with 3 packs the chain runs for currentIndex 0, 1 and 2,
            // then stops.
            if(currentIndex < thumbUrls.size() - 1) {
                currentIndex++;
                loadThumb(currentIndex);
            }
        } else {
            String thumbUrl = thumbUrls.get(index);
            // The zip is saved under temp and named after the pack, e.g. temp/flowers.zip.
            new GetRequest<File>(thumbUrl).execute(new FileDownloadCallback(getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp",
                    new StringBuilder().append(thumbNames.get(index)).append(".zip").toString()) {
                @Override
                public void onProgress(Progress progress) {
                }

                // This callback hides the indicator no matter how many packs are in, then moves on
                // to the next pack, so one failed pack does not stop the rest.
                @Override
                public void onError(DownloadResponse<File> response) {
                    super.onError(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Cancels the manager's task registered under this pack index and removes any
                    // partial file the response holds.
                    DownloadTaskManager.instance.cancelTask(index);
                    final File file = response.body;
                    if (file != null && file.exists()){
                        file.delete();
                    }
                    if(currentIndex < thumbUrls.size() - 1) {
                        currentIndex++;
                        loadThumb(currentIndex);
                    }
                }

                @Override
                public void onSuccess(DownloadResponse<File> response) {
                    final String thumbPath = getExternalFilesDir(null).getAbsolutePath()
                            + File.separator + "doubleexposure_thumb" + File.separator + thumbNames.get(index);
                    List<File> sortedThumbs;
                    try{
                        // The listing below reads <thumb root>/<pack name>, so the pack's images
                        // come from a folder of that name inside the zip.
                        FileUtils.unzip(response.body.getAbsolutePath(), getExternalFilesDir(null).getAbsolutePath()
                                + File.separator + "doubleexposure_thumb");
                        // The zip is removed once unpacked; the unzipped folder is what a later
                        // run finds in the cached branch.
                        final File file = response.body;
                        if (file != null && file.exists())
                            file.delete();
                        sortedThumbs = FileListUtils.listSorted(thumbPath, new Comparator<File>() {
                            @Override
                            public int compare(File f1, File f2) {
                                return f1.getName().compareTo(f2.getName());
                            }
                        });
                    }catch (Exception e){
                        // a pack that cannot be unzipped or listed fails like a download
                        onError(response);
                        return;
                    }
                    try{
                        for (File f : sortedThumbs) {
                            thumbPaths.add(f.getAbsolutePath());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same threshold as in the cached-pack branch: the indicator is
                                // hidden once currentIndex reaches 8, i.e. the ninth pack, or the
                                // last pack.
                                if(currentIndex >= 8 || currentIndex == thumbUrls.size() - 1){
                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        });

                        // Advances only after this pack's files are added, which keeps thumbPaths
                        // in pack order.
                        if(currentIndex < thumbUrls.size() - 1) {
                            currentIndex++;
                            loadThumb(currentIndex);
                        }
                    }catch (Exception e){
                    }
                }
            });
        }
    }

    /**
     * One cell per entry in thumbPaths, so the grid grows as each pack is appended.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            // Counts image files, not packs: two packs of 12 thumbs give 24 cells.
            return thumbPaths.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(BackgroundStoreActivity.this);
            View itemView = inflater.inflate(R.layout.view_background_store_item, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // The premium badge is hidden on every cell.
            holder.primeIcon.setVisibility(View.GONE);

            // Glide.with ties the request to the activity's lifecycle; the model here is a local
            // file path.
            RequestManager requestManager = Glide.with(BackgroundStoreActivity.this);
            requestManager.applyDefaultRequestOptions(requestOptions);
            requestManager.load(thumbPaths.get(position)).into(holder.itemImage);

            holder.primeIcon.setVisibility(View.GONE);
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell name is the file name without its extension:
                    // .../doubleexposure_thumb/flowers/sky.jpg gives "sky". It names both the
                    // resource folder and the zip to look for.
                    final String thumbName = thumbPaths.get(position).substring(thumbPaths.get(position).lastIndexOf("/") + 1,
                            thumbPaths.get(position).lastIndexOf("."));

                    String thumbUrl = thumbPaths.get(position);
                    String resSavePath = getExternalFilesDir(null).getAbsolutePath()
                            + File.separator + "doubleexposure_res";
                    // A folder doubleexposure_res/<thumb name> marks the resource as already
                    // downloaded.
                    final File file = new File(resSavePath + File.separator + thumbName);
                    if(!file.exists()){
                        String url = "";
                        // The URL whose file is named after the thumb matches, so "sky" takes
                        // ".../sky.zip" and not ".../sky2.zip". If nothing matches, url stays empty.
                        for(int i = 0; i<resUrls.size(); i++){
                            if(resUrls.get(i).endsWith("/" + thumbName + ".zip")){
                                url = resUrls.get(i);
                                break;
                            }
                        }

                        String resName = thumbName;

                        if (NetworkUtils.isNetworkAvailable(BackgroundStoreActivity.this)) {
                            // Builds the download dialog: a logo showing the tapped thumb, a
                            // scrolling text line and a numbered progress bar. All of them are
                            // handed to DownloadDialogCallback along with the temp folder, names,
                            // save folder and cell position.
                            View contentView = View.inflate(BackgroundStoreActivity.this, R.layout.dialog_base_download, null);
                            ImageView logo = contentView.findViewById(R.id.logo);
                            ImageView close = contentView.findViewById(R.id.close);
                            MarqueeTextView content = contentView.findViewById(R.id.content);
                            NumberProgressBar pb = contentView.findViewById(R.id.number_bar);
                            RequestManager logoRequestManager = Glide.with(BackgroundStoreActivity.this);
                            logoRequestManager.applyDefaultRequestOptions(requestOptions);
                            RequestBuilder<Drawable> logoRequest = logoRequestManager.asDrawable();
                            // the thumb path is set directly as the request's model
                            logoRequest.load(thumbUrl);
                            logoRequest.into(logo);
                            Dialog d = new Dialog(BackgroundStoreActivity.this);
                            d.setContentView(contentView);
                            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            // Looks up the platform title divider by name; where it exists it is
                            // made transparent, and where it doesn't the null check skips it.
                            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                            View divider = d.findViewById(dividerId);
                            if (divider != null) {
                                divider.setBackgroundColor(Color.TRANSPARENT);
                            }
                            // The request is tagged with the cell position, the same value
                            // DownloadCancelListener receives for this dialog.
                            new GetRequest<File>(url)
                                    .tag(position)
                                    .execute(new DownloadDialogCallback(BackgroundStoreActivity.this, getExternalFilesDir(null).getAbsolutePath()  + File.separator + "temp",
                                            resName, resSavePath, thumbName, thumbUrl, d , content, position, pb));
                            close.setOnClickListener(new DownloadCancelListener(position, BackgroundStoreActivity.this,
                                    resName, d));
                            try{
                                // Window attributes are changed after show(): the width is fixed
                                // at 305dp, the height wraps, and back presses or outside taps no
                                // longer dismiss the dialog.
                                d.show();

                                WindowManager.LayoutParams params = d.getWindow().getAttributes();
                                params.width = Math.round(DensityUtils.dpToPx(305.0f));
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.CENTER_VERTICAL;
                                d.setCancelable(false);
                                d.setCanceledOnTouchOutside(false);
                                d.getWindow().setAttributes(params);
                            }catch (Exception e){
                            }
                        }else{
                            try{
                                ToastUtils.makeText(BackgroundStoreActivity.this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                            }catch (Exception e){}
                        }
                    }else{
                        // The first listed file is sent as the resource path; an empty or
                        // unreadable folder throws inside the try, so nothing is sent and the
                        // screen stays open.
                        File[] resFiles = file.listFiles();
                        try{
                            // Receivers of the "click_bg_store_item" local broadcast get the thumb
                            // path and the resource file path; the screen then closes without
                            // animation.
                            Intent intent = new Intent("click_bg_store_item");
                            intent.putExtra("bg_store_thumb_path", thumbUrl);
                            intent.putExtra("bg_store_back_path", resFiles[0].getAbsolutePath());
                            LocalBroadcastManager.getInstance(BackgroundStoreActivity.this).sendBroadcast(intent);

                            finish();
                            overridePendingTransition(0, 0);
                        }catch (Exception e){}
                    }
                }
            });
        }
    }

    /**
     * Sizes the background, selection and badge layers of a cell to the same width and a 60dp
     * height.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public View itemBg;
        public ImageView itemImage;
        public View itemSelect;
        public FrameLayout primeIconLayout;
        public ImageView primeIcon;
        public ItemViewHolder(View itemView){
            super(itemView);
            itemBg = itemView.findViewById(R.id.item_bg);
            itemImage = itemView.findViewById(R.id.item);
            itemSelect = itemView.findViewById(R.id.item_select);
            primeIconLayout = itemView.findViewById(R.id.prime_icon_layout);
            primeIcon = itemView.findViewById(R.id.prime_icon);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemBg.getLayoutParams();
            params.width = GridUtils.cellWidth(48.0f, ScreenUtils.getScreenWidth(), 5);
            params.height = DensityUtils.dpToPx(60f);
            itemBg.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) itemSelect.getLayoutParams();
            params.width = GridUtils.cellWidth(48.0f, ScreenUtils.getScreenWidth(), 5);
            params.height = DensityUtils.dpToPx(60f);
            itemSelect.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) primeIconLayout.getLayoutParams();
            params.width = GridUtils.cellWidth(48.0f, ScreenUtils.getScreenWidth(), 5);
            params.height = DensityUtils.dpToPx(60f);
            primeIconLayout.setLayoutParams(params);
        }
    }

    /**
     * Parses the stored config and starts the thumb chain. Each array element is an object keyed
     * by its 1-based position, so a bg_thumb of [{"1":".../a.zip"},{"2":".../b.zip"}] gives the
     * names a and b. A missing file leaves every list unchanged and starts nothing. A parse error
     * stops at that point with the lists cleared or partly filled, no chain started, and the error
     * swallowed.
     */
    public static void loadConfig(BackgroundStoreActivity activity) {
        String cfgTxt = FileReader.readText(activity.configPath);
        try {
            if (cfgTxt != null) {
                activity.thumbUrls.clear();
                activity.thumbNames.clear();
                activity.resUrls.clear();
                activity.freeResUrls.clear();

                JSONObject rootJson = new JSONObject(cfgTxt);
                JSONArray thumbArray = rootJson.getJSONArray("bg_thumb");
                for (int i = 0; i < thumbArray.length(); i++) {
                    JSONObject jsonObj = thumbArray.getJSONObject(i);
                    String key = String.valueOf(i + 1);
                    String thumb = jsonObj.getString(key);
                    // The name is the URL's last segment without its extension:
                    // ".../packs/flowers.zip" gives "flowers". A last segment without a dot makes
                    // substring throw and ends the parse.
                    String thumbName = thumb.substring(thumb.lastIndexOf("/") + 1, thumb.lastIndexOf("."));
                    activity.thumbNames.add(thumbName);
                    activity.thumbUrls.add(thumb);
                }

                // bg_res uses the same 1-based key layout; its order needn't match bg_thumb, since
                // taps match by name.
                JSONArray resArray = rootJson.getJSONArray("bg_res");
                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject jsonObj = resArray.getJSONObject(i);
                    String key = String.valueOf(i + 1);
                    String res = jsonObj.getString(key);
                    activity.resUrls.add(res);
                }

                JSONArray freeResArray = new JSONArray();

                // the free list depends on which app variant is running; with none matching it is empty
                if(DeviceUtils.isPhotoEditor(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("photoeditor_free");
                }else if(DeviceUtils.isOs13(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("os13_free");
                }else if(DeviceUtils.isCoolS20(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("cool_s20_free");
                }else if(DeviceUtils.isCoolMi(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("cool_mi_free");
                }else if(DeviceUtils.isS2(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("s2_free");
                }else if(DeviceUtils.isMix(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("mix_free");
                }else if(DeviceUtils.isS10(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("s10_free");
                }else if(DeviceUtils.isS20(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("s20_free");
                }else if(DeviceUtils.isOs14(activity.getPackageName())){
                    freeResArray = rootJson.getJSONArray("os14_free");
                }

                for (int i = 0; i < freeResArray.length(); i++) {
                    JSONObject jsonObj = freeResArray.getJSONObject(i);
                    String key = String.valueOf(i + 1);
                    String res = jsonObj.getString(key);
                    activity.freeResUrls.add(res);
                }

                // Starts at currentIndex, which is 0 unless an earlier chain on this instance
                // already advanced it.
                activity.loadThumb(activity.currentIndex);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels every task held by DownloadTaskManager, including any thumb
        // pack still downloading.
        DownloadTaskManager.instance.cancelAll();
    }
}
