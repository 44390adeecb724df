package common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import app.effect.archive.ZipArchive;

public class FileUtils {
    public static void writeText(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the file is left as it was
        }
    }

    /** Returns the file's bytes, or null when it cannot be read. */
    public static byte[] readFileToBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Extracts the zip at zipPath into destDir, keeping its folders. */
    public static void unzip(String zipPath, String destDir) throws IOException {
        Map<String, ArrayList<ZipArchive.Entry>> entries;
        try (InputStream in = new FileInputStream(zipPath)) {
            entries = ZipArchive.readEntries(in);
        }
        try (InputStream in = new FileInputStream(zipPath)) {
            ZipArchive.extract(in, new File(destDir), entries);
        }
    }
}
