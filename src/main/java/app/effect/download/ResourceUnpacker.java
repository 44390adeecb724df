/*
 * Installs effect resources by extracting zip archives: unpackAll clears the local effect folder
 * and then extracts each bundled effect and beauty asset zip with a non-negative version into it,
 * and extractLocalZip extracts a zip file from disk into the online effect folder. Both extraction
 * paths read the archive twice, first with ZipArchive.readEntries to build the entry map and then
 * with ZipArchive.extract on a freshly opened stream, and report no errors to the caller.
 */
package app.effect.download;

import a.a.b.b.g.BundledResources;

import android.content.Context;
import android.content.res.AssetManager;

import app.effect.archive.IoUtils;
import app.effect.archive.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class ResourceUnpacker {
    public static void unpackAll(Context ctx) {
        deleteDir(EffectPaths.getLocalEffectDir());
        for (EffectResource res : BundledResources.effectResources) {
            if (res.version >= 0) {
                copyAssetZip(ctx, res.zipPath, res.markerName);
            }
        }
        for (BeautyResource res : BundledResources.beautyResources) {
            if (res.version >= 0) {
                copyAssetZip(ctx, res.zipPath, res.markerName);
            }
        }
    }

    /**
     * Deletes depth-first: files first, subfolders by recursion, then the folder itself, which
     * File.delete only removes once it is empty; a missing path does nothing and any exception is
     * swallowed.
     */
    public static void deleteDir(String path) {
        try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files.length > 0) {
                    for (File f : files) {
                        if (f != null && f.exists() && f.isFile()) {
                            f.delete();
                        } else if (f != null && f.exists() && f.isDirectory()) {
                            deleteDir(f.getAbsolutePath());
                        }
                    }
                }
                dir.delete();
            }
        } catch (Exception unused) {
        }
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        // True for an existing directory or a successful mkdirs; false when the path is an
        // existing plain file or creation fails.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static void copyAssetZip(Context ctx, String assetPath, String markerName) {
        AssetManager am = ctx.getAssets();
        InputStream in = null;
        try {
            in = am.open(assetPath);
        } catch (IOException unused) {
            // An asset that cannot be opened is skipped silently, so a resource that is listed but
            // not bundled causes no error.
            return;
        }

        // already unpacked
        String markerFile = EffectPaths.getLocalEffectDir() + "/" + markerName;
        // The marker name is resolved against the local effect folder, so clearing that folder
        // makes the next call extract again.
        File marker = new File(markerFile);
        if (marker.exists()) {
            IoUtils.closeQuietly(in);
            return;
        }

        ensureDir(EffectPaths.getLocalEffectDir());

        Map<String, ArrayList<ZipArchive.Entry>> map = null;
        try {
            map = ZipArchive.readEntries(in);
        } catch (IOException e) {
            // ignore
        } finally {
            IoUtils.closeQuietly(in);
        }
        if (map == null) {
            return;
        }

        InputStream srcIn = null;
        try {
            // The first stream was consumed and closed by readEntries, so extraction opens the
            // asset again.
            srcIn = am.open(assetPath);
        } catch (IOException e) {
            return;
        }

        // extract the asset zip into the local effect dir
        File outDir = new File(EffectPaths.getLocalEffectDir());
        try {
            ZipArchive.extract(srcIn, outDir, map);
        } catch (IOException e) {
            // ignore
        } finally {
            IoUtils.closeQuietly(srcIn);
        }
    }

    // Extract a local file zip to the online effect dir
    public static void extractLocalZip(Context ctx, String zipPath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipPath);
        } catch (IOException e) {
            return;
        }

        // The online folder is created before the zip is read, so it may exist even when reading
        // fails and nothing is extracted.
        ensureDir(EffectPaths.getOnlineEffectDir());

        Map<String, ArrayList<ZipArchive.Entry>> map = null;
        try {
            map = ZipArchive.readEntries(fis);
        } catch (IOException e) {
            return;
        } finally {
            IoUtils.closeQuietly(fis);
        }

        FileInputStream src = null;
        try {
            src = new FileInputStream(zipPath);
        } catch (IOException e) {
            return;
        }

        File outDir = new File(EffectPaths.getOnlineEffectDir());
        try {
            ZipArchive.extract(src, outDir, map);
        } catch (IOException e) {
            return;
        } finally {
            IoUtils.closeQuietly(src);
        }
    }
}
