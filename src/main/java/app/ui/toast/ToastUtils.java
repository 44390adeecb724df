package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Toasts from a string resource or a text; the caller shows them. */
public class ToastUtils {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
