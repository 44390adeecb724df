package app.base.config.utils;

import lib.core.base.util.flavor.PackageChecker;

/** Which kind of paid app a package is. */
public class AppUtils {
    public static boolean isPrimeApp(String packageName) { return PackageChecker.isFlavour(packageName, "prime_app"); }
    public static boolean isVipApp(String packageName) { return PackageChecker.isFlavour(packageName, "vip_app"); }
    public static boolean isAdUnlockApp(String packageName) { return PackageChecker.isFlavour(packageName, "ad_unlock_app"); }
}
