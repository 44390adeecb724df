package cool.ios.camera;

import android.provider.MediaStore;

import com.camera.function.main.ui.CoolCameraApplication;
import com.image.singleselector.MediaStoreProvider;

import java.io.File;

import lib.core.base.util.flavor.PackageChecker;

/** The app under the start command: like a device it has a MediaStore, with the files of -Dmedia=folder. */
public class StartApplication extends CoolCameraApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MediaStoreProvider.register();
        File[] files = new File(System.getProperty("media", "")).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            MediaStoreProvider.insert(PackageChecker.isVideoPath(files[i].getPath()) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files[i].getAbsolutePath(), files[i].lastModified() / 1000);
        }
    }
}
