package cool.ios.camera;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.camera.function.main.ui.CoolCameraApplication;
import com.image.singleselector.MediaStoreProvider;
import lib.core.base.util.flavor.PackageChecker;

import java.io.File;

/**
 * The app as the start command runs it: like a device, it has a MediaStore, which holds a row for
 * each picture and video file in the folder named by -Dmedia=folder (none without it).
 */
public class StartApplication extends CoolCameraApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MediaStoreProvider.register();
        File[] files = new File(System.getProperty("media", "")).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, files[i].getAbsolutePath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, files[i].lastModified() / 1000);
            getContentResolver().insert(PackageChecker.isVideoPath(files[i].getPath())
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
