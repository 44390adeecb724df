package com.example.effectlibrary;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cool.ios.camera.R;

import effect.store.support.EffectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect library screen: a grid of effects. The opener sets imagePath to the user's photo
 * first; the first cell shows that photo, the others their own image.
 */
public class EffectActivity extends AppCompatActivity {
    public static String imagePath;

    public EffectAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        List<EffectItem> effects = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.effect_titles);
        for (int i = 0; i < titles.length; i++) {
            effects.add(new EffectItem(titles[i], i == 0 ? -1 : R.drawable.effect_place_holder_icon));
        }
        adapter = new EffectAdapter(this, effects);
        RecyclerView effectGrid = findViewById(R.id.effect_grid);
        effectGrid.setLayoutManager(new GridLayoutManager(this, 4));
        effectGrid.setAdapter(adapter);
    }
}
