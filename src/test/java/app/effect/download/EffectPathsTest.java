/*
 * Checks where EffectPaths puts its local and online effect folders. Both sit under OS13Camera: in
 * the app's external files directory while storage is mounted, and in its internal files directory
 * when it is removed.
 */
package app.effect.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectPathsTest {
    @Test
    public void effectDirsLieUnderTheExternalFilesDirWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        // Expected form: the files dir, then OS13Camera/, then the folder name, with no trailing
        // separator.
        String root = app.getExternalFilesDir(null) + File.separator + "OS13Camera" + File.separator;
        assertEquals(root + "LocalEffect", EffectPaths.getLocalEffectDir());
        assertEquals(root + "OnlineEffect", EffectPaths.getOnlineEffectDir());
    }

    @Test
    public void effectDirsFallBackToTheFilesDirWhenNotMounted() {
        // With storage removed, both folders move under getFilesDir().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Context app = RuntimeEnvironment.getApplication();
        String root = app.getFilesDir() + File.separator + "OS13Camera" + File.separator;
        assertEquals(root + "LocalEffect", EffectPaths.getLocalEffectDir());
        assertEquals(root + "OnlineEffect", EffectPaths.getOnlineEffectDir());
    }
}
