package lib.core.base.util.flavor;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URLConnection;

/**
 * Build-flavour checks by package name, the store page of a package, and media Uris for sharing.
 * Each check asks whether the package belongs to one flavour. The only package the project names
 * is its own, cool.ios.camera, the os13 camera (its store keys are os13_*, its folder OS13Camera),
 * which is also an ad-unlock app (the cutout backgrounds lock from position 3 for unpaid users);
 * no other package is known, so every other flavour holds no package here.
 */
public class PackageChecker {

    static final String OWN_PACKAGE = "cool.ios.camera";

    public static boolean isFlavour(String packageName, String flavour) {
        return OWN_PACKAGE.equals(packageName) && ("os13".equals(flavour) || "ad_unlock_app".equals(flavour));
    }

    public static boolean isRateUnlockFlavorOne(String packageName) { return isFlavour(packageName, "rate_unlock_1"); }
    public static boolean isRateUnlockFlavorTwo(String packageName) { return isFlavour(packageName, "rate_unlock_2"); }
    public static boolean isRateUnlockFlavorThree(String packageName) { return isFlavour(packageName, "rate_unlock_3"); }

    public static boolean isPrimeFlavorOne(String packageName) { return isFlavour(packageName, "prime_1"); }
    public static boolean isPrimeFlavorTwo(String packageName) { return isFlavour(packageName, "prime_2"); }
    public static boolean isPrimeFlavorThree(String packageName) { return isFlavour(packageName, "prime_3"); }
    public static boolean isPrimeFlavorFour(String packageName) { return isFlavour(packageName, "prime_4"); }
    public static boolean isPrimeFlavorFive(String packageName) { return isFlavour(packageName, "prime_5"); }
    public static boolean isPrimeFlavorSix(String packageName) { return isFlavour(packageName, "prime_6"); }

    public static boolean isFreeStoreFlavorOne(String packageName) { return isFlavour(packageName, "free_store_1"); }
    public static boolean isFreeStoreFlavorTwo(String packageName) { return isFlavour(packageName, "free_store_2"); }
    public static boolean isFreeStoreFlavorThree(String packageName) { return isFlavour(packageName, "free_store_3"); }
    public static boolean isFreeStoreFlavorFour(String packageName) { return isFlavour(packageName, "free_store_4"); }
    public static boolean isFreeStoreFlavorFive(String packageName) { return isFlavour(packageName, "free_store_5"); }

    public static boolean isChannelAlpha(String packageName) { return isFlavour(packageName, "channel_alpha"); }
    public static boolean isChannelBeta(String packageName) { return isFlavour(packageName, "channel_beta"); }
    public static boolean isChannelGamma(String packageName) { return isFlavour(packageName, "channel_gamma"); }
    public static boolean isChannelDelta(String packageName) { return isFlavour(packageName, "channel_delta"); }
    public static boolean isChannelEpsilon(String packageName) { return isFlavour(packageName, "channel_epsilon"); }
    public static boolean isChannelZeta(String packageName) { return isFlavour(packageName, "channel_zeta"); }
    public static boolean isChannelEta(String packageName) { return isFlavour(packageName, "channel_eta"); }

    /** The seven channels are exempt from interaction tracking. */
    public static boolean isInteractionExempt(String packageName) {
        return isChannelAlpha(packageName) || isChannelBeta(packageName) || isChannelGamma(packageName)
                || isChannelDelta(packageName) || isChannelEpsilon(packageName) || isChannelZeta(packageName)
                || isChannelEta(packageName);
    }

    public static boolean isInteractionEnabled(String packageName) { return isFlavour(packageName, "interaction"); }

    /** Opens the store page of packageName, in the store app or else in the browser. */
    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(storeIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(storeIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent storeIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean isVideoPath(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("video/");
    }

    public static Uri getImageUri(Context context, String path) {
        return mediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static Uri getVideoUri(Context context, String path) {
        return mediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    /** The media-store Uri of the file at path, added to the store if it is not there yet. */
    private static Uri mediaUri(Context context, Uri table, String path) {
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return context.getContentResolver().insert(table, values);
    }
}
