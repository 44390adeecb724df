package com.camera.function.main.ui;

import android.app.Application;
import android.content.Context;

/** The app: holds the process-wide state that the screens and helpers read statically. */
public class CoolCameraApplication extends Application {
    public static CoolCameraApplication instance;
    public static Context context;

    /** An effect is applied to the camera preview. */
    public static boolean isEffectOn;
    public static boolean isPhotoMode;
    public static boolean isVideoMode;
    public static boolean isSquareRatio;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }
}
