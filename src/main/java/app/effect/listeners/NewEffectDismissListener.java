/*
 * Sends a local "start_sleep_timer" broadcast whenever the dialog it is registered on is
 * dismissed, pairing with the "stop_sleep_timer" broadcast sent when a new-effect download starts.
 */
package app.effect.listeners;

import android.content.DialogInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;

import app.util.BroadcastHelper;

public class NewEffectDismissListener implements DialogInterface.OnDismissListener {
    private final CoolOnlineNewEffectAdapter adapter;

    public NewEffectDismissListener(CoolOnlineNewEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BroadcastHelper.sendLocalBroadcast("start_sleep_timer", LocalBroadcastManager.getInstance(adapter.context));
    }
}
