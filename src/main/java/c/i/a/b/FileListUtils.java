package c.i.a.b;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListUtils {
    public static boolean exists(String dirPath) {
        return new File(dirPath).exists();
    }

    /** The folder's files sorted by comparator (an ArrayList; empty when the folder can't be listed). */
    public static List<File> listSorted(String dirPath, Comparator<File> comparator) {
        ArrayList<File> files = new ArrayList<>();
        File[] listed = new File(dirPath).listFiles();
        if (listed != null) {
            files.addAll(Arrays.asList(listed));
            Collections.sort(files, comparator);
        }
        return files;
    }
}
