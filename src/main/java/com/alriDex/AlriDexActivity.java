package com.alriDex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cool.ios.camera.R;

import common.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Cutout background screen. The photo handed in as "image_path" is a PNG whose transparent pixels
 * are the background; its subject is shown between a background layer and a foreground layer. The
 * grid of BgTypeImageAdapter lists the backgrounds of the category chosen in the bar above it.
 */
public class AlriDexActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * Absolute path of the single-image background now applied, or null when none is (a new
     * screen, a layered pack or the original photo).
     */
    public static String currentCutoutPath;

    public BgTypeImageAdapter adapter;
    public ImageView backView;
    public ImageView subjectView;
    public ImageView foreView;
    public LinearLayout categoryBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alri_dex);
        currentCutoutPath = null;
        backView = findViewById(R.id.cutout_back);
        subjectView = findViewById(R.id.cutout_subject);
        foreView = findViewById(R.id.cutout_fore);
        categoryBar = findViewById(R.id.cutout_categories);

        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (imagePath != null) {
            subjectView.setImageBitmap(decodeFile(new File(imagePath)));
        }

        adapter = new BgTypeImageAdapter(this);
        RecyclerView backgroundList = findViewById(R.id.cutout_backgrounds);
        backgroundList.setLayoutManager(new GridLayoutManager(this, 5));
        backgroundList.setAdapter(adapter);

        findViewById(R.id.cutout_original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCutoutPath = null;
                backView.setImageDrawable(null);
                foreView.setImageDrawable(null);
                adapter.resetSelection();
            }
        });
        String[] names = getResources().getStringArray(R.array.cutout_categories);
        for (int i = 0; i < names.length; i++) {
            final int category = i;
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            int padding = Math.round(14 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(category);
                }
            });
            categoryBar.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        showCategory(adapter.selectedCategory);
    }

    /** Lists the previews of category (0 to 11) and marks its tab; the "Original" tab comes first. */
    public void showCategory(int category) {
        adapter.selectedCategory = category;
        adapter.notifyDataSetChanged();
        for (int i = 1; i < categoryBar.getChildCount(); i++) {
            ((TextView) categoryBar.getChildAt(i)).setTextColor(getResources().getColor(
                    i - 1 == category ? R.color.cutout_tab_selected : R.color.cutout_tab_text));
        }
    }

    /** Puts bitmap (null when it could not be decoded) behind the subject as the only layer. */
    public void setCutoutBitmap(int position, Bitmap bitmap) {
        backView.setImageBitmap(bitmap);
        foreView.setImageDrawable(null);
    }

    /**
     * Applies an unpacked pack: the first file in folderPath named backPrefix* goes behind the
     * subject and the first named forePrefix* in front of it.
     */
    public void loadCutoutLayers(int position, String folderPath, String backPrefix, String forePrefix) {
        currentCutoutPath = null;
        backView.setImageBitmap(decodeLayer(folderPath, backPrefix));
        foreView.setImageBitmap(decodeLayer(folderPath, forePrefix));
    }

    private static Bitmap decodeLayer(String folderPath, String prefix) {
        String[] names = new File(folderPath).list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.startsWith(prefix)) {
                return decodeFile(new File(folderPath, name));
            }
        }
        return null;
    }

    private static Bitmap decodeFile(File file) {
        byte[] bytes = FileUtils.readFileToBytes(file);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
