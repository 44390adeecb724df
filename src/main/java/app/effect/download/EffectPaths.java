/*
 * Resolves the LocalEffect, OnlineEffect and Sticker folders under an OS13Camera folder of the
 * application's storage. The three constants are fixed to the internal files dir once, when the
 * class is initialized, so CoolCameraApplication.instance must already be set by then. The getters
 * instead decide on every call, using the app-specific external dir while external storage is
 * mounted and the internal files dir otherwise, and fall back to the internal path if any step
 * throws.
 */
package app.effect.download;

import android.os.Environment;

import com.camera.function.main.ui.CoolCameraApplication;

import java.io.File;

public class EffectPaths {
    /**
     * Computed only once; unlike getLocalEffectDir these constants never switch to external
     * storage.
     */
    public static final String localEffectDir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
    public static final String onlineEffectDir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
    public static final String stickerDir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";

    // Prefers the app-specific external storage dir when it is mounted, else the internal files dir.
    public static String getLocalEffectDir() {
        try {
            String dir;
            // Any state other than Environment.MEDIA_MOUNTED, such as removed or read-only, uses
            // the internal files dir.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    dir = CoolCameraApplication.instance.getExternalFilesDir(null) + File.separator + "OS13Camera" + File.separator + "LocalEffect";
                } catch (Exception unused) {
                    dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
                }
            } else {
                dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
            }
            return dir;
        } catch (Exception unused) {
            return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
        } catch (ExceptionInInitializerError unused) {
            return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
        }
    }

    /**
     * Same selection as getLocalEffectDir with the OnlineEffect leaf; since the result follows the
     * storage state at call time, two calls can return different folders if that state changes
     * between them.
     */
    public static String getOnlineEffectDir() {
        try {
            String dir;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    dir = CoolCameraApplication.instance.getExternalFilesDir(null) + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
                } catch (Exception unused) {
                    dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
                }
            } else {
                dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
            }
            return dir;
        } catch (Exception unused) {
            return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
        } catch (ExceptionInInitializerError unused) {
            return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
        }
    }

    /**
     * Same selection with the Sticker leaf, so sticker files sit beside the effect folders under
     * the same OS13Camera root.
     */
    public static String getStickerDir() {
        try {
            String dir;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    dir = CoolCameraApplication.instance.getExternalFilesDir(null) + File.separator + "OS13Camera" + File.separator + "Sticker";
                } catch (Exception unused) {
                    dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
                }
            } else {
                dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
            }
            return dir;
        } catch (Exception unused) {
            return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
        } catch (ExceptionInInitializerError unused) {
            return CoolCameraApplication.instance.getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
        }
    }
}
