/*
 * Shows one category of background thumbnails in a RecyclerView and turns a tap into a background
 * applied to the hosting activity. `selectedCategory` picks which of the twelve drawable arrays
 * the list shows; `getItemCount` and `onBindViewHolder` both read it, so after it changes the list
 * must be refreshed. A tap goes through `selectItem`, which builds a download URL and a base file
 * name. It then applies an already saved cutout image, or loads an already unpacked layer folder,
 * or starts a download behind a progress dialog that hands off to the zip or image download
 * callback. Each category keeps its own selected-position field, and `setSelectedPosition` clears
 * all the others so that only the chosen category shows a selection frame.
 */
package com.alriDex;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import cool.ios.camera.R;

import app.base.config.utils.AppUtils;
import app.codec.ImageBytesDecoder;
import app.cutout.DialogCloseListener;
import app.cutout.ImageDownloadCallback;
import app.cutout.ZipDownloadCallback;
import app.ui.toast.ToastUtils;
import common.utils.FileUtils;
import common.utils.DensityUtils;

import java.io.File;

public class BgTypeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity that supplies the preferences, the package name checks, the external files
     * directory, and the `setCutoutBitmap` and `loadCutoutLayers` calls that apply a chosen
     * background.
     */
    public AlriDexActivity activity;
    public boolean flag;
    /**
     * Base name without extension, set by `selectItem`, e.g. "comic_3" for comic position 2. It is
     * reused as "comic_3.jpg", as the folder "comic_3" and as "comic_3.zip" under the cutout
     * directory.
     */
    public String fileName;
    /**
     * Remote address of the last selected item, set by `selectItem` together with `fileName` and
     * `currentImageRes`, and read when a download request is built.
     */
    public String downloadUrl;
    /**
     * Thumbnail drawable of the last selected item, shown in the download dialog and used as the
     * download request's tag.
     */
    public int currentImageRes;
    /**
     * Category numbers used by every switch here: 0 comic, 1 festival, 2 mural, 3 painting, 4
     * poster, 5 bloom, 6 fire, 7 paint, 8 planet, 9 space, 10 travel, 11 nature. Any other value
     * gives an empty list, because `getItemCount` returns 0 for it.
     */
    public int selectedCategory = 0; // 当前选择的大分类
    /**
     * A value of -1 means nothing is selected in that category, and it can never equal a bound
     * adapter position, so no frame is shown.
     */
    public int selectedTravelPosition = -1; // 当前选择的旅行类子项位置
    public int selectedNaturePosition = -1; // 当前选择的大自然类子项位置
    public int selectedSpacePosition = -1; // 当前选择的空间类子项位置
    public int selectedBloomPosition = -1; // 当前选择的绽放类子项位置
    public int selectedFirePosition = -1; // 当前选择的火花类子项位置
    public int selectedPaintPosition = -1; // 当前选择的颜料类子项位置
    public int selectedPlanetPosition = -1; // 当前选择的星球类子项位置
    public int selectedComicPosition = -1; // 当前选择的漫画类子项位置
    public int selectedFestivalPosition = -1; // 当前选择的节日类子项位置
    public int selectedMuralPosition = -1; // 当前选择的壁画类子项位置
    public int selectedPaintingPosition = -1; // 当前选择的绘画类子项位置
    public int selectedPosterPosition = -1; // 当前选择的海报类子项位置

    // 旅行类的资源ID数组
    public int[] travelImageIds = new int[]{
            R.drawable.previews_travel_1, R.drawable.previews_travel_2, R.drawable.previews_travel_3,
            R.drawable.previews_travel_4, R.drawable.previews_travel_5, R.drawable.previews_travel_6,
            R.drawable.previews_travel_7, R.drawable.previews_travel_8, R.drawable.previews_travel_9,
            R.drawable.previews_travel_10, R.drawable.previews_travel_11, R.drawable.previews_travel_12,
            R.drawable.previews_travel_13, R.drawable.previews_travel_14, R.drawable.previews_travel_15,
            R.drawable.previews_travel_16, R.drawable.previews_travel_17, R.drawable.previews_travel_18,
            R.drawable.previews_travel_19, R.drawable.previews_travel_20, R.drawable.previews_travel_21,
            R.drawable.previews_travel_22, R.drawable.previews_travel_23, R.drawable.previews_travel_24,
            R.drawable.previews_travel_25, R.drawable.previews_travel_26,
            R.drawable.previews_travel_27, R.drawable.previews_travel_28, R.drawable.previews_travel_29, R.drawable.previews_travel_30
    };

    // 大自然类的资源ID数组
    public int[] natureImageIds = new int[]{
            R.drawable.previews_nature_1, R.drawable.previews_nature_2, R.drawable.previews_nature_3,
            R.drawable.previews_nature_4, R.drawable.previews_nature_5, R.drawable.previews_nature_6,
            R.drawable.previews_nature_7, R.drawable.previews_nature_8, R.drawable.previews_nature_9,
            R.drawable.previews_nature_10, R.drawable.previews_nature_11, R.drawable.previews_nature_12,
            R.drawable.previews_nature_13, R.drawable.previews_nature_14, R.drawable.previews_nature_15,
            R.drawable.previews_nature_16, R.drawable.previews_nature_17, R.drawable.previews_nature_18,
            R.drawable.previews_nature_19, R.drawable.previews_nature_20
    };

    /**
     * Space previews, category 9, 10 items. Index i pairs with the remote and local name
     * "space_(i+1)", so array order must match the numbering of the server files.
     */
    public int[] spaceImageIds = new int[]{
            R.drawable.previews_space_1, R.drawable.previews_space_2, R.drawable.previews_space_3,
            R.drawable.previews_space_4, R.drawable.previews_space_5, R.drawable.previews_space_6,
            R.drawable.previews_space_7, R.drawable.previews_space_8, R.drawable.previews_space_9,
            R.drawable.previews_space_10
    };

    /**
     * Bloom previews, category 5, 12 items, named "bloom_(i+1)" for index i.
     */
    public int[] bloomImageIds = new int[]{
            R.drawable.previews_bloom_1, R.drawable.previews_bloom_2, R.drawable.previews_bloom_3,
            R.drawable.previews_bloom_4, R.drawable.previews_bloom_5, R.drawable.previews_bloom_6,
            R.drawable.previews_bloom_7, R.drawable.previews_bloom_8, R.drawable.previews_bloom_9,
            R.drawable.previews_bloom_10, R.drawable.previews_bloom_11, R.drawable.previews_bloom_12
    };

    /**
     * Fire previews, category 6, 7 items, named "fire_(i+1)" for index i.
     */
    public int[] fireImageIds = new int[]{
            R.drawable.previews_fire_1, R.drawable.previews_fire_2, R.drawable.previews_fire_3,
            R.drawable.previews_fire_4, R.drawable.previews_fire_5, R.drawable.previews_fire_6,
            R.drawable.previews_fire_7
    };

    /**
     * Paint previews, category 7, 11 items, named "paint_(i+1)" for index i.
     */
    public int[] paintImageIds = new int[]{
            R.drawable.previews_paint_1, R.drawable.previews_paint_2, R.drawable.previews_paint_3,
            R.drawable.previews_paint_4, R.drawable.previews_paint_5, R.drawable.previews_paint_6,
            R.drawable.previews_paint_7, R.drawable.previews_paint_8, R.drawable.previews_paint_9,
            R.drawable.previews_paint_10, R.drawable.previews_paint_11
    };

    /**
     * Planet previews, category 8, 11 items, named "planet_(i+1)" for index i.
     */
    public int[] planetImageIds = new int[]{
            R.drawable.previews_planet_1, R.drawable.previews_planet_2, R.drawable.previews_planet_3,
            R.drawable.previews_planet_4, R.drawable.previews_planet_5, R.drawable.previews_planet_6,
            R.drawable.previews_planet_7, R.drawable.previews_planet_8, R.drawable.previews_planet_9,
            R.drawable.previews_planet_10, R.drawable.previews_planet_11
    };

    /**
     * Comic previews, category 0, 10 items. This is the category shown first, since
     * `selectedCategory` starts at 0.
     */
    public int[] comicImageIds = new int[]{
            R.drawable.previews_comic_1, R.drawable.previews_comic_2, R.drawable.previews_comic_3,
            R.drawable.previews_comic_4, R.drawable.previews_comic_5, R.drawable.previews_comic_6,
            R.drawable.previews_comic_7, R.drawable.previews_comic_8, R.drawable.previews_comic_9,
            R.drawable.previews_comic_10
    };

    /**
     * Festival previews, category 1, 10 items, named "festival_(i+1)" for index i.
     */
    public int[] festivalImageIds = new int[]{
            R.drawable.previews_festival_1, R.drawable.previews_festival_2, R.drawable.previews_festival_3,
            R.drawable.previews_festival_4, R.drawable.previews_festival_5, R.drawable.previews_festival_6,
            R.drawable.previews_festival_7, R.drawable.previews_festival_8, R.drawable.previews_festival_9,
            R.drawable.previews_festival_10
    };

    /**
     * Mural previews, category 2, 10 items, named "mural_(i+1)" for index i.
     */
    public int[] muralImageIds = new int[]{
            R.drawable.previews_mural_1, R.drawable.previews_mural_2, R.drawable.previews_mural_3,
            R.drawable.previews_mural_4, R.drawable.previews_mural_5, R.drawable.previews_mural_6,
            R.drawable.previews_mural_7, R.drawable.previews_mural_8, R.drawable.previews_mural_9,
            R.drawable.previews_mural_10
    };

    /**
     * Painting previews, category 3, 10 items, named "painting_(i+1)" for index i.
     */
    public int[] paintingImageIds = new int[]{
            R.drawable.previews_painting_1, R.drawable.previews_painting_2, R.drawable.previews_painting_3,
            R.drawable.previews_painting_4, R.drawable.previews_painting_5, R.drawable.previews_painting_6,
            R.drawable.previews_painting_7, R.drawable.previews_painting_8, R.drawable.previews_painting_9,
            R.drawable.previews_painting_10
    };

    /**
     * Poster previews, category 4, 10 items, named "poster_(i+1)" for index i.
     */
    public int[] posterImageIds = new int[]{
            R.drawable.previews_poster_1, R.drawable.previews_poster_2, R.drawable.previews_poster_3,
            R.drawable.previews_poster_4, R.drawable.previews_poster_5, R.drawable.previews_poster_6,
            R.drawable.previews_poster_7, R.drawable.previews_poster_8, R.drawable.previews_poster_9,
            R.drawable.previews_poster_10
    };

    /**
     * Only stores the activity; every selection field starts at -1 and the category at 0, so the
     * first list shows comics with nothing framed.
     */
    public BgTypeImageAdapter(AlriDexActivity activity) {
        this.activity = activity;
    }

    /**
     * There is one view type, so every row is an `ImageHolder` built from the same item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_image_item, parent, false);
        return new ImageHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because `onCreateViewHolder` only ever creates `ImageHolder`.
        ImageHolder imageHolder = (ImageHolder) holder;

        // The premium badge appears only in prime, VIP or ad-unlock builds, only when neither the
        // remove-ad nor the monthly flag is set, and only from the fourth item on. For example,
        // position 3 shows the badge, while positions 0 to 2 stay free.
        if (AppUtils.isPrimeApp(activity.getPackageName())
                || AppUtils.isVipApp(activity.getPackageName())
                || AppUtils.isAdUnlockApp(activity.getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                imageHolder.primeIconView.setVisibility(View.GONE);
            } else {
                // Positions 0, 1 and 2 are the free items; the same `position > 2` limit decides,
                // in the click handler, when the prime dialog opens.
                if (position > 2) {
                    imageHolder.primeIconView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.primeIconView.setVisibility(View.GONE);
                }
            }
        } else {
            imageHolder.primeIconView.setVisibility(View.GONE);
        }
        // 根据当前大分类和子项位置设置图片
        switch (selectedCategory) {
            // The position indexes the array of the current category, and `getItemCount` returns
            // that same array's length, so the index stays in range as long as the list was
            // refreshed after `selectedCategory` changed.
            case 0:
                imageHolder.imageView.setImageResource(comicImageIds[position]);
                break;
            case 1:
                imageHolder.imageView.setImageResource(festivalImageIds[position]);
                break;
            case 2:
                imageHolder.imageView.setImageResource(muralImageIds[position]);
                break;
            case 3:
                imageHolder.imageView.setImageResource(paintingImageIds[position]);
                break;
            case 4:
                imageHolder.imageView.setImageResource(posterImageIds[position]);
                break;
            case 5:
                imageHolder.imageView.setImageResource(bloomImageIds[position]);
                break;
            case 6:
                imageHolder.imageView.setImageResource(fireImageIds[position]);
                break;
            case 7:
                imageHolder.imageView.setImageResource(paintImageIds[position]);
                break;
            case 8:
                imageHolder.imageView.setImageResource(planetImageIds[position]);
                break;
            case 9:
                imageHolder.imageView.setImageResource(spaceImageIds[position]);
                break;
            case 10:
                imageHolder.imageView.setImageResource(travelImageIds[position]);
                break;
            case 11:
                imageHolder.imageView.setImageResource(natureImageIds[position]);
                break;

        }

        // 点击事件
        imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
            // The listener captures this bind's position; because every selection change calls
            // `notifyDataSetChanged`, rows are rebound and the captured positions stay current.
            @Override
            public void onClick(View v) {
                //广告逻辑
                try {
                    // Only ad-unlock builds gate the tap; every other build selects directly. Any
                    // exception thrown while handling the tap, including one from `selectItem`, is
                    // caught here and the tap has no further effect.
                    if (AppUtils.isAdUnlockApp(activity.getPackageName())) {
                        // A purchase flag or a one-shot "watched an ad" flag allows any item. The
                        // ad flag is cleared after the selection, even when a purchase flag
                        // granted access, so one watched ad unlocks exactly one tap.
                        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)
                                || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("watch_ad_success", false)) {
                            // `selectItem` runs before the flag is cleared, so if it throws, the
                            // catch below skips the clearing and the ad flag stays set.
                            selectItem(BgTypeImageAdapter.this, selectedCategory, position);
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putBoolean("watch_ad_success", false).apply();
                        } else {
                            // Without a purchase or an ad, items from position 3 on open the prime
                            // dialog instead of selecting, matching the badge shown in
                            // `onBindViewHolder`.
                            if (position > 2) {
                                AppUtils.showPrimeDialog(activity, 5);
                            } else {
                                selectItem(BgTypeImageAdapter.this, selectedCategory, position);
                            }
                        }
                    } else {
                        selectItem(BgTypeImageAdapter.this, selectedCategory, position);
                    }
                } catch (Exception e) {

                }
            }
        });

        // 根据当前大分类和位置显示或隐藏选择框
        switch (selectedCategory) {
            // The frame shows only on the row whose position equals the stored selection of the
            // current category; a stored -1 frames no row.
            case 0:
                if (selectedComicPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (selectedFestivalPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (selectedMuralPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (selectedPaintingPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (selectedPosterPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (selectedBloomPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (selectedFirePosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 7:
                if (selectedPaintPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 8:
                if (selectedPlanetPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 9:
                if (selectedSpacePosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 10:
                if (selectedTravelPosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 11:
                if (selectedNaturePosition == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 点击事件处理方法
    public static void selectItem(BgTypeImageAdapter adapter, int category, int position) {
        // 根据当前大分类和位置生成对应的文件名
        switch (category) {
            // `selectItem` first fills `currentImageRes`, `downloadUrl` and `fileName` from the
            // category and the position. Then it checks local storage in order: a saved cutout
            // image, then an unpacked folder, and if neither exists it downloads. For example,
            // category 0 at position 2 gives the file name "comic_3". It is static and takes the
            // adapter explicitly, so it can run outside a bound row.
            case 0:
                adapter.currentImageRes = adapter.comicImageIds[position]; // 获取漫画图片资源
                // Names are 1-based while positions are 0-based, hence position + 1. Comic and
                // mural files are fetched as .png, travel and nature as .jpg, and every other
                // category as .zip.
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/comic_" + (position + 1) + ".png";
                adapter.fileName = "comic_" + (position + 1);
                break;
            case 1:
                adapter.currentImageRes = adapter.festivalImageIds[position]; // 获取节日图片资源
                // Festival is a zip category: its download is unpacked into a folder named by
                // `fileName`, which the folder branch below looks for.
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/festival_" + (position + 1) + ".zip";
                adapter.fileName = "festival_" + (position + 1);
                break;
            case 2:
                adapter.currentImageRes = adapter.muralImageIds[position]; // 获取壁画图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/mural_" + (position + 1) + ".png";
                adapter.fileName = "mural_" + (position + 1);
                break;
            case 3:
                adapter.currentImageRes = adapter.paintingImageIds[position]; // 获取绘画图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/painting_" + (position + 1) + ".zip";
                adapter.fileName = "painting_" + (position + 1);
                break;
            case 4:
                adapter.currentImageRes = adapter.posterImageIds[position]; // 获取海报图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/poster_" + (position + 1) + ".zip";
                adapter.fileName = "poster_" + (position + 1);
                break;
            case 5:
                adapter.currentImageRes = adapter.bloomImageIds[position]; // 获取绽放图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/bloom_" + (position + 1) + ".zip";
                adapter.fileName = "bloom_" + (position + 1);
                break;
            case 6:
                adapter.currentImageRes = adapter.fireImageIds[position]; // 获取火花图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/fire_" + (position + 1) + ".zip";
                adapter.fileName = "fire_" + (position + 1);
                break;
            case 7:
                adapter.currentImageRes = adapter.paintImageIds[position]; // 获取颜料图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/paint_" + (position + 1) + ".zip";
                adapter.fileName = "paint_" + (position + 1);
                break;
            case 8:
                adapter.currentImageRes = adapter.planetImageIds[position]; // 获取星球图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/planet_" + (position + 1) + ".zip";
                adapter.fileName = "planet_" + (position + 1);
                break;
            case 9:
                adapter.currentImageRes = adapter.spaceImageIds[position]; // 获取空间图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/space_" + (position + 1) + ".zip";
                adapter.fileName = "space_" + (position + 1);
                break;
            case 10:
                adapter.currentImageRes = adapter.travelImageIds[position]; // 获取旅行图片资源
                // Travel and nature are fetched as .jpg and, like comic and mural, handled by the
                // image callback rather than the zip callback.
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/travel_" + (position + 1) + ".jpg";
                adapter.fileName = "travel_" + (position + 1);
                break;
            case 11:
                adapter.currentImageRes = adapter.natureImageIds[position]; // 获取大自然图片资源
                adapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/nature_" + (position + 1) + ".jpg";
                adapter.fileName = "nature_" + (position + 1);
                break;
            // For an unknown category, currentImageRes, downloadUrl and fileName keep whatever the
            // previous selection set, and the file checks below use those old values.
            default:
                break;
        }

        // 切图成功后的文件路径
        File successCutoutFile = new File(adapter.activity.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "cutout", adapter.fileName + ".jpg");

        // Checks for "<external files dir>/cutout/<fileName>.jpg". The image callback is given
        // this ".jpg" name for every image category, including the .png ones, so a finished image
        // download lands here.
        if (successCutoutFile.exists()) {
            // 检查路径是否与 AlriDexActivity.currentCutoutPath 相同
            if (!successCutoutFile.getAbsolutePath().equals(AlriDexActivity.currentCutoutPath)) {
                // 如果不同，处理相关逻辑
                String previousCutoutPath = AlriDexActivity.currentCutoutPath;
                // The shared path is claimed before decoding, so the catch below can put back the
                // previous value if the image fails to load.
                AlriDexActivity.currentCutoutPath = successCutoutFile.getAbsolutePath();

                // The stored bytes go through `ImageBytesDecoder.decode` before `BitmapFactory`,
                // so the saved file is read in that decoder's form rather than opened as a plain
                // image.
                byte[] fileBytes = FileUtils.readFileToBytes(successCutoutFile);
                try {
                    byte[] decodedBytes = ImageBytesDecoder.decode(fileBytes);
                    // `BitmapFactory.decodeByteArray` returns null rather than throwing when the
                    // bytes do not form an image, so that case does not reach the catch.
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                    // The activity receives the adapter position together with the bitmap.
                    adapter.activity.setCutoutBitmap(position, decodedBitmap);
                } catch (Exception e) {
                    // A file that can't be read is neither applied nor marked, and the next tap
                    // tries it again.
                    AlriDexActivity.currentCutoutPath = previousCutoutPath;
                    ToastUtils.makeText(adapter.activity, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 更新选择状态
                adapter.setSelectedPosition(category, position);
                // The selection is recorded only after the bitmap was handed to the activity, and
                // the full refresh moves the frame to the tapped row.
                adapter.notifyDataSetChanged();
            }
        }
// 检查是否存在对应的ZIP文件
        else {
            // The folder "<external files dir>/cutout/<fileName>" has no extension; it is where a
            // downloaded zip for this item is expected to be unpacked.
            File packFolder = new File(adapter.activity.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "cutout", adapter.fileName);

            // Unlike the .jpg branch, this branch does not compare against `currentCutoutPath`, so
            // tapping an already chosen folder item loads its layers again.
            if (packFolder.exists()) {
                // 检查 packFolder 路径是否包含特定前缀并处理
                if (packFolder.getAbsolutePath().contains("space_")) {
                    // The prefix pair is picked by substring on the folder path. For example,
                    // "cutout/festival_4" gives "festival_back_" and "festival_fore_". "paint_"
                    // cannot match "painting_" because "paint" is followed by "i" there. A folder
                    // matching none of these prefixes loads nothing but is still marked as
                    // selected below.
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "space_back_", "space_fore_");
                } else if (packFolder.getAbsolutePath().contains("bloom_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "bloom_back_", "bloom_fore_");
                } else if (packFolder.getAbsolutePath().contains("fire_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "fire_back_", "fire_fore_");
                } else if (packFolder.getAbsolutePath().contains("paint_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "paint_back_", "paint_fore_");
                } else if (packFolder.getAbsolutePath().contains("planet_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "planet_back_", "planet_fore_");
                } else if (packFolder.getAbsolutePath().contains("festival_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "festival_back_", "festival_fore_");
                } else if (packFolder.getAbsolutePath().contains("painting_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "painting_back_", "painting_fore_");
                }
                else if (packFolder.getAbsolutePath().contains("poster_")) {
                    adapter.activity.loadCutoutLayers(position, packFolder.getAbsolutePath(),
                            "poster_back_", "poster_fore_");
                }


                // 更新选择状态
                adapter.setSelectedPosition(category, position);
                // The selection is recorded right after the layer call, whether or not the layers
                // could be found, and then every row is redrawn.
                adapter.notifyDataSetChanged();
            }else {
                // 创建并显示下载进度的对话框
                View dialogView = View.inflate(adapter.activity, R.layout.dialog_base_download, null);
                // The views are taken from the dialog layout before the dialog exists, so the
                // download callbacks can update this same text and progress bar.
                ImageView previewImageView = dialogView.findViewById(R.id.logo);
                ImageView closeImageView = dialogView.findViewById(R.id.close);
                MarqueeTextView progressTextView = dialogView.findViewById(R.id.content);
                NumberProgressBar downloadProgressBar = dialogView.findViewById(R.id.number_bar);

                // The dialog preview shows the thumbnail of the tapped item, which is the value
                // `selectItem` stored above.
                previewImageView.setImageResource(adapter.currentImageRes);

                Dialog progressDialog = new Dialog(adapter.activity);
                progressDialog.setContentView(dialogView);
                // The transparent window background lets only the layout's own background show,
                // without the default dialog frame.
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // 移除对话框的分割线
                View dividerView = progressDialog.findViewById(adapter.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                // The title divider id is looked up by its framework name; where the platform has
                // no such view, the lookup gives null and the step is skipped.
                if (dividerView != null) {
                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                }

                // These are exactly the categories whose URL ends in .zip (festival, painting,
                // poster, bloom, fire, paint, planet, space); comic, mural, travel and nature take
                // the image path.
                if (category == 9 || category == 5 || category == 6 || category == 7 || category == 8 || category == 1 || category == 3 || category == 4) {

                    // OkGo can cancel requests by tag, so a request here can be found through
                    // `currentImageRes`. The zip callback takes category before position, while
                    // the image callback below takes position before category.
                    new GetRequest<>(adapter.downloadUrl).tag(adapter.currentImageRes)
                            .execute(new ZipDownloadCallback(adapter,
                                    adapter.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout",
                                    adapter.fileName + ".zip",
                                    category,
                                    position,
                                    progressDialog,
                                    progressTextView,
                                    downloadProgressBar));
                } else {
                    // 启动下载并更新文件
                    new GetRequest<>(adapter.downloadUrl).tag(adapter.currentImageRes)
                            .execute(new ImageDownloadCallback(adapter,
                                    adapter.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout",
                                    adapter.fileName + ".jpg",
                                    position,
                                    category,
                                    progressDialog,
                                    progressTextView,
                                    downloadProgressBar));
                }

                // 设置关闭按钮监听
                closeImageView.setOnClickListener(new DialogCloseListener(adapter, progressDialog));

                // The download has already started before the dialog shows, so a failure in this
                // block only affects the dialog. Back presses and outside touches are disabled,
                // which leaves the close icon's listener as the shown way to dismiss it.
                try {
                    progressDialog.show(); // 显示对话框
                    WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                    // The width is fixed at 305 dp converted to pixels and rounded, and the height
                    // follows the content. The attributes are written back only after `show()`,
                    // once the window exists.
                    lp.width = Math.round(DensityUtils.dpToPx(305.0F)); // 设置宽度
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 自适应高度
                    lp.gravity = Gravity.CENTER_VERTICAL; // 居中显示

                    progressDialog.setCancelable(false); // 设置对话框不可取消
                    progressDialog.setCanceledOnTouchOutside(false); // 设置点击外部不取消
                    progressDialog.getWindow().setAttributes(lp); // 更新对话框的属性
                } catch (Exception e) {
                }
            }
        }

    }
    // 重置当前大分类的选择状态
    public void resetSelection() {
        // 根据当前的selectedCategory来决定重置哪些选择状态
        switch (selectedCategory) {
            // Only the current category's selection is cleared; selections stored for other
            // categories are kept, although `setSelectedPosition` normally leaves them at -1
            // already.
            case 0:
                selectedComicPosition = -1; // 重置漫画选择状态
                break;
            case 1:
                selectedFestivalPosition = -1; // 重置节日选择状态
                break;
            case 2:
                selectedMuralPosition = -1; // 重置壁画选择状态
                break;
            case 3:
                selectedPaintingPosition = -1; // 重置绘画选择状态
                break;
            case 4:
                selectedPosterPosition = -1; // 重置海报选择状态
                break;
            case 5:
                selectedBloomPosition = -1; // 重置绽放选择状态
                break;
            case 6:
                selectedFirePosition = -1; // 重置火花选择状态
                break;
            case 7:
                selectedPaintPosition = -1; // 重置颜料选择状态
                break;
            case 8:
                selectedPlanetPosition = -1; // 重置星球选择状态
                break;
            case 9:
                selectedSpacePosition = -1; // 重置空间选择状态
                break;
            case 10:
                selectedTravelPosition = -1; // 重置旅行选择状态
                break;
            case 11:
                selectedNaturePosition = -1; // 重置大自然选择状态
                break;
        }
        // The refresh removes the frame from the row that had it.
        notifyDataSetChanged(); // 通知适配器数据集发生变化
    }

    /**
     * Records the position for one category and sets the other eleven to -1, so at most one
     * category holds a selection afterwards. For example, (5, 2) gives bloom 2 and -1 everywhere
     * else. An unknown category changes nothing. This method does not refresh the list;
     * `selectItem` calls `notifyDataSetChanged` right after it.
     */
    public void setSelectedPosition(int category, int position) {
        switch (category) {
            case 0:
                this.selectedComicPosition = position;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 1:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = position;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 2:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = position;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 3:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = position;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 4:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = position;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 5:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = position;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 6:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = position;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 7:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = position;
                this.selectedPlanetPosition = -1;
                break;
            case 8:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = position;
                break;
            case 9:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = position;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 10:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = position;
                this.selectedNaturePosition = -1;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
            case 11:
                this.selectedComicPosition = -1;
                this.selectedFestivalPosition = -1;
                this.selectedMuralPosition = -1;
                this.selectedPaintingPosition = -1;
                this.selectedPosterPosition = -1;
                this.selectedTravelPosition = -1;
                this.selectedNaturePosition = position;
                this.selectedSpacePosition = -1;
                this.selectedBloomPosition = -1;
                this.selectedFirePosition = -1;
                this.selectedPaintPosition = -1;
                this.selectedPlanetPosition = -1;
                break;
        }
    }

    // 获取当前大分类下的图片总数
    @Override
    public int getItemCount() {
        // The count is what bounds the positions passed to `onBindViewHolder`. The 0 returned for
        // an unknown category keeps the switches in the bind method, which have no default case,
        // from ever running with such a value.
        switch (selectedCategory) {
            case 0:
                return comicImageIds.length; // 返回漫画类的图片数量
            case 1:
                return festivalImageIds.length; // 返回节日类的图片数量
            case 2:
                return muralImageIds.length; // 返回壁画类的图片数量
            case 3:
                return paintingImageIds.length; // 返回绘画类的图片数量
            case 4:
                return posterImageIds.length; // 返回海报类的图片数量
            case 5:
                return bloomImageIds.length; // 返回绽放类的图片数量
            case 6:
                return fireImageIds.length; // 返回火花类的图片数量
            case 7:
                return paintImageIds.length; // 返回颜料类的图片数量
            case 8:
                return planetImageIds.length; // 返回星球类的图片数量
            case 9:
                return spaceImageIds.length; // 返回空间类的图片数量
            case 10:
                return travelImageIds.length; // 返回旅行类的图片数量
            case 11:
                return natureImageIds.length; // 返回大自然类的图片数量
            default:
                return 0; // 默认返回0
        }
    }





    // ViewHolder类用于管理每个RecyclerView项的视图
    public class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * The thumbnail; the adapter sets its drawable and click listener on every bind.
         */
        public ImageView imageView; // 显示图片
        /**
         * Frame shown over the selected row; its visibility is set on every bind, so a recycled
         * row never keeps a stale frame.
         */
        public View selectView; // 用于显示选择状态的视图
        /**
         * Premium badge; its visibility is also set on every bind for the same reason.
         */
        public ImageView primeIconView;

        /**
         * The views are looked up once per holder and then reused for every row the holder is
         * recycled into.
         */
        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image); // 获取图片视图
            selectView = itemView.findViewById(R.id.image_select); // 获取选择状态视图
            primeIconView = itemView.findViewById(R.id.prime_icon);

        }
    }
}
