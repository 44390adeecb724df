package com.collage.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera.listeners.CollageLayoutUtils;
import app.collage.puzzle.PuzzleTemplate;

import com.collage.photolib.FreePath.FreePathView;
import com.collage.photolib.FreePath.model.CollageLayoutModel;
import com.collage.photolib.collage.fragment.AddTextFragment;
import com.collage.photolib.collage.fragment.BorderFragment;
import com.collage.photolib.collage.fragment.DoodleFragment;
import com.collage.photolib.collage.fragment.StirckerFragment;
import com.collage.photolib.collage.fragment.FilterListFragment;
import com.collage.photolib.puzzle.PuzzleLayout;
import com.collage.photolib.puzzle.PuzzleView;

import cool.ios.camera.R;

/**
 * The collage screen: the chosen photos laid out by a puzzle template (collageMode 0) or a
 * free-path layout (collageMode 2), the two template lists, and a tool bar whose tools open in the
 * fragment container below the collage.
 */
public class PuzzleActivity extends AppCompatActivity {
    /** The chosen photos' paths: a String ArrayList, or one String of paths joined by
     * File.pathSeparator (":"). */
    public static final String EXTRA_IMAGE_PATHS = "image_paths";

    public int collageMode;
    public PuzzleView puzzleView;
    public FrameView secondaryView;
    public FreePathView collageLayoutView;
    public CollageLayoutModel collageLayoutModel;
    public PuzzleLayout puzzleLayout;
    /** Holds the collage views; tools put what they draw over the collage here. */
    public FrameLayout collageContainer;
    /** The row of tool buttons; each tool's button opens it with showTool. */
    public LinearLayout toolBar;
    private List<Bitmap> photos = new ArrayList<>();
    /** The filter tool's small copy of the first photo, which its lists show filtered. */
    public Bitmap filterPreview;
    /** The filter lists' filtered previews by filter name. */
    public Map<String, Bitmap> filterPreviewCache = new HashMap<>();

    /** Template clicks of the puzzle list reach the activity through this callback. */
    public static class PuzzleItemCallback implements PuzzleAdapter.OnItemClickListener {
        public final PuzzleActivity activity;

        public PuzzleItemCallback(PuzzleActivity activity) {
            this.activity = activity;
        }
    }

    /** Layout clicks of the free-path list reach the activity through this callback. */
    public static class FreePathItemCallback implements FreePathAdapter.OnItemClickListener {
        public final PuzzleActivity activity;

        public FreePathItemCallback(PuzzleActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        collageContainer = findViewById(R.id.collage_layout);
        puzzleView = findViewById(R.id.puzzle_view);
        secondaryView = findViewById(R.id.frame_view);
        collageLayoutView = findViewById(R.id.free_path_view);
        toolBar = findViewById(R.id.puzzle_tool_bar);
        setPhotos(loadPhotos(getIntent()));

        int pieceCount = Math.max(1, photos.size());
        puzzleLayout = CollageLayoutUtils.createPuzzleLayout(pieceCount, 0);
        puzzleView.setPuzzleLayout(puzzleLayout);
        List<PuzzleTemplate> templates = new ArrayList<>();
        for (int index = 0; index < (pieceCount > 2 ? 3 : 2); index++) {
            templates.add(new PuzzleTemplate(index, pieceCount));
        }
        PuzzleAdapter puzzleAdapter = new PuzzleAdapter(this, templates);
        puzzleAdapter.listener = new PuzzleItemCallback(this);
        showList(R.id.puzzle_template_list, puzzleAdapter);
        FreePathAdapter freePathAdapter = new FreePathAdapter(this, createFreePathModels(pieceCount));
        freePathAdapter.listener = new FreePathItemCallback(this);
        showList(R.id.free_path_template_list, freePathAdapter);

        findViewById(R.id.add_text_button).setOnClickListener(v -> showTool(new AddTextFragment()));
        findViewById(R.id.doodle_button).setOnClickListener(v -> showTool(new DoodleFragment()));
        findViewById(R.id.sticker_button).setOnClickListener(v -> showTool(new StirckerFragment()));
        findViewById(R.id.border_button).setOnClickListener(v -> showTool(new BorderFragment()));
        findViewById(R.id.filter_button).setOnClickListener(v -> showTool(new FilterListFragment()));
    }

    public List<Bitmap> getPhotos() {
        return photos;
    }

    /** Gives the collage new photos (in the same order) and redraws it. */
    public void setPhotos(List<Bitmap> photos) {
        this.photos = photos;
        puzzleView.setPhotos(photos);
        secondaryView.setPhotos(photos);
        collageLayoutView.setPhotos(photos);
    }

    /** Opens a tool in the fragment container in place of the one shown. */
    public void showTool(Fragment tool) {
        getSupportFragmentManager().beginTransaction().replace(R.id.puzzle_fragment_container, tool).commitNow();
    }

    private void showList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private static List<Bitmap> loadPhotos(Intent intent) {
        List<String> paths = intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS);
        if (paths == null && intent.getStringExtra(EXTRA_IMAGE_PATHS) != null) {
            paths = Arrays.asList(intent.getStringExtra(EXTRA_IMAGE_PATHS).split(File.pathSeparator));
        }
        List<Bitmap> photos = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // A photo that can't be read stays in its place as null and is drawn grey.
                photos.add(BitmapFactory.decodeFile(path));
            }
        }
        return photos;
    }

    /** Two free-path layouts: slanted strips and ovals, one shape per photo from left to right. */
    private static List<CollageLayoutModel> createFreePathModels(int pieceCount) {
        CollageLayoutModel slant = new CollageLayoutModel("Slant");
        CollageLayoutModel ovals = new CollageLayoutModel("Ovals");
        float tilt = 0.2f / pieceCount;
        for (int i = 0; i < pieceCount; i++) {
            float left = (float) i / pieceCount;
            float right = (float) (i + 1) / pieceCount;
            boolean last = i == pieceCount - 1;
            Path strip = new Path();
            strip.moveTo(i == 0 ? 0 : left + tilt, 0);
            strip.lineTo(last ? 1 : right + tilt, 0);
            strip.lineTo(last ? 1 : right - tilt, 1);
            strip.lineTo(i == 0 ? 0 : left - tilt, 1);
            strip.close();
            slant.shapes.add(strip);
            Path oval = new Path();
            oval.addOval(new RectF(left, 0, right, 1), Path.Direction.CW);
            ovals.shapes.add(oval);
        }
        return Arrays.asList(slant, ovals);
    }
}
