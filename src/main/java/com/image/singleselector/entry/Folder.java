package com.image.singleselector.entry;

import java.util.ArrayList;

/** An album: the media of one folder, or of all folders. */
public class Folder {

    public String name;
    public ArrayList<Image> images = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }
}
