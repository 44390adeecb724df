package com.base.common.util;

import com.camera.function.main.ui.CoolCameraApplication;

import java.io.File;

/** The app's storage folder in its files dir. */
public class PathUtils {

    /** Returns files/OS13Camera/ followed by sub; getPath("") ends with a separator. */
    public static String getPath(String sub) {
        return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + sub;
    }
}
