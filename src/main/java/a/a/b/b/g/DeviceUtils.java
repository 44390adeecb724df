/*
 * Tests a package name against ten app flavours. Each method passes one fixed flavour string to
 * PackageChecker.isFlavour and returns its answer. The methods share no state and can be called in
 * any order.
 */
package a.a.b.b.g;

import lib.core.base.util.flavor.PackageChecker;

/** Which app variant a package is; the stores pick their free lists by it. */
public class DeviceUtils {
    /**
     * Every method below has this same one-line shape and differs only in the flavour string it
     * passes.
     */
    public static boolean isPhotoEditor(String packageName) { return PackageChecker.isFlavour(packageName, "photoeditor"); }
    public static boolean isOs13(String packageName) { return PackageChecker.isFlavour(packageName, "os13"); }
    public static boolean isCoolS20(String packageName) { return PackageChecker.isFlavour(packageName, "cool_s20"); }
    public static boolean isCoolMi(String packageName) { return PackageChecker.isFlavour(packageName, "cool_mi"); }
    public static boolean isS2(String packageName) { return PackageChecker.isFlavour(packageName, "s2"); }
    public static boolean isMix(String packageName) { return PackageChecker.isFlavour(packageName, "mix"); }
    public static boolean isS10(String packageName) { return PackageChecker.isFlavour(packageName, "s10"); }
    public static boolean isS20(String packageName) { return PackageChecker.isFlavour(packageName, "s20"); }
    public static boolean isOs14(String packageName) { return PackageChecker.isFlavour(packageName, "os14"); }
    public static boolean isCutBg(String packageName) { return PackageChecker.isFlavour(packageName, "cutbg"); }
}
