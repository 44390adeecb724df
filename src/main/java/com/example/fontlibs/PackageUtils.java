package com.example.fontlibs;

import lib.core.base.util.flavor.PackageChecker;

/** Whether a package is the poster app, which has its own selection colour. */
public class PackageUtils {
    public static boolean isPosterApp(String packageName) { return PackageChecker.isFlavour(packageName, "poster"); }
}
