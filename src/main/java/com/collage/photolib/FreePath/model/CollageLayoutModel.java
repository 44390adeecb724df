package com.collage.photolib.FreePath.model;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A free-path collage layout: one shape per photo, drawn in a 1 x 1 square.
 */
public class CollageLayoutModel {
    public final String name;
    public final List<Path> shapes = new ArrayList<>();

    public CollageLayoutModel(String name) {
        this.name = name;
    }
}
