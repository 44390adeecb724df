/*
 * Handles a zip in two passes over separate streams of it. readEntries groups each entry name by
 * its parent folder in first-seen order. extract collects every name in such a table and writes
 * only the matching entries under outDir. Neither method closes its stream, so that is left to the
 * caller.
 */
package app.effect.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip's entry table (grouped by folder) and extracts the listed entries.
 */
public class ZipArchive {

    /**
     * One table entry holds its exact zip name and whether the zip marks it as a directory.
     */
    public static class Entry extends ArchiveBase {
        public final String name;
        public final boolean directory;

        public Entry(String name, boolean directory) {
            this.name = name;
            this.directory = directory;
        }
    }

    /** Reads every entry of the zip, keyed by the folder that holds it ("" for the top level). */
    public static Map<String, ArrayList<Entry>> readEntries(InputStream in) throws IOException {
        Map<String, ArrayList<Entry>> entries = new LinkedHashMap<>();
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry zipEntry;
        while ((zipEntry = zip.getNextEntry()) != null) {
            String name = zipEntry.getName();
            // A folder entry's trailing slash is dropped first, so it is grouped under its own
            // parent. For example "a/b/" goes under "a", and a top-level "x.png" goes under "".
            String trimmed = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
            int slash = trimmed.lastIndexOf('/');
            String folder = slash < 0 ? "" : trimmed.substring(0, slash);
            ArrayList<Entry> list = entries.get(folder);
            if (list == null) {
                list = new ArrayList<>();
                entries.put(folder, list);
            }
            list.add(new Entry(name, zipEntry.isDirectory()));
        }
        return entries;
    }

    /** Extracts the entries listed in the table into outDir. */
    public static void extract(InputStream in, File outDir, Map<String, ArrayList<Entry>> entries) throws IOException {
        // Grouping is ignored here: any name anywhere in the table is extracted.
        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<Entry> list : entries.values()) {
            for (Entry entry : list) {
                names.add(entry.name);
            }
        }
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        ZipEntry zipEntry;
        while ((zipEntry = zip.getNextEntry()) != null) {
            if (!names.contains(zipEntry.getName())) {
                continue;
            }
            File target = new File(outDir, zipEntry.getName());
            if (zipEntry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            // Parent folders are created first because the zip need not list a folder before its
            // files.
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                int read;
                // read returns -1 at the end of the current entry, so each loop copies exactly one
                // entry.
                while ((read = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
