/*
 * Sends one named event, with no extra value, through MobclickAgent.
 */
package app.service.core.events;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Records a named analytics event. */
public class EventTracker {
    public static void track(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }
}
