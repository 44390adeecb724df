package c.b.b.a;

import java.io.File;

public class DirUtils {
    /** Creates the folder if it is missing and returns its path. */
    public static String ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }
}
