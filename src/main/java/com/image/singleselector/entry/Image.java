package com.image.singleselector.entry;

/** One picture or video of the device's media store. */
public class Image {

    public String path;
    /** Last change of the file, in seconds since the epoch (MediaStore's date_modified). */
    public long time;

    public Image(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
