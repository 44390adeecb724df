/*
 * Sends a local "start_sleep_timer" broadcast each time the dialog it is registered on is
 * dismissed, the counterpart of the "stop_sleep_timer" broadcast that the item click listeners
 * send when a download starts.
 */
package app.effect.listeners;

import android.content.DialogInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineGlassesEffectAdapter;

import app.util.BroadcastHelper;

public class GlassesDismissListener implements DialogInterface.OnDismissListener {
    private final CoolOnlineGlassesEffectAdapter adapter;

    public GlassesDismissListener(CoolOnlineGlassesEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BroadcastHelper.sendLocalBroadcast("start_sleep_timer", LocalBroadcastManager.getInstance(adapter.context));
    }
}
