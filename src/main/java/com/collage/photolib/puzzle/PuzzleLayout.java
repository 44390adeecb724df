package com.collage.photolib.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.collage.puzzle.PuzzleLine;

/**
 * The cells (one photo each) and dividers of a puzzle template, as fractions of the collage's size.
 */
public class PuzzleLayout {
    public final List<RectF> cells = new ArrayList<>();
    public final List<PuzzleLine> lines = new ArrayList<>();
}
