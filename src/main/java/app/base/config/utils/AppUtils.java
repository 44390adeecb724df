package app.base.config.utils;

import android.app.Activity;
import android.content.Intent;

import lib.core.base.util.flavor.PackageChecker;

/** Which kind of paid app a package is. */
public class AppUtils {
    public static boolean isPrimeApp(String packageName) { return PackageChecker.isFlavour(packageName, "prime_app"); }
    public static boolean isVipApp(String packageName) { return PackageChecker.isFlavour(packageName, "vip_app"); }
    public static boolean isAdUnlockApp(String packageName) { return PackageChecker.isFlavour(packageName, "ad_unlock_app"); }

    /** Opens the prime (purchase) screen; source names the entry point that asks. */
    public static void showPrimeDialog(Activity activity, int source) {
        activity.startActivity(new Intent().setClassName(activity, "com.camera.function.main.billing.OldPrimeActivity"));
    }
}
