package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Small shared helpers: default-preference writes, key and path building, local broadcasts,
 * accent tints and download progress.
 */
public class BroadcastHelper {

    public static void sendLocalBroadcast(String action, LocalBroadcastManager manager) {
        manager.sendBroadcast(new Intent(action));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putCurrentTime(SharedPreferences.Editor editor, String key) {
        editor.putLong(key, System.currentTimeMillis()).apply();
    }

    /** Stores value under prefix + index, e.g. "scenes_3". */
    public static void putIndexedString(String prefix, int index, SharedPreferences.Editor editor, String value) {
        editor.putString(buildKey(prefix, index), value).apply();
    }

    public static String buildKey(String prefix, int index) {
        return prefix + index;
    }

    public static String buildPath(StringBuilder base, String separator, String name) {
        return base.append(separator).append(name).toString();
    }

    /** Maps current out of total onto 0..max (a percentage for max 100), scaled by unit. */
    public static int mapProgress(float current, float total, float unit, float max) {
        return (int) (current * unit / total * max);
    }

    /** Reports a click on a list position; the event value is position + offset. */
    public static void recordClick(int position, int offset, Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId, String.valueOf(position + offset));
    }

    public static void tintImage(Context context, int colorRes, ImageView view) {
        view.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    public static void tintText(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Appends the string resource to builder and shows the result in view. */
    public static void appendStringAndSetText(Resources resources, int stringRes, StringBuilder builder, TextView view) {
        view.setText(builder.append(resources.getString(stringRes)).toString());
    }
}
