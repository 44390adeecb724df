/*
 * Opens the coin system view by sending a show_coin_system_view local broadcast on click, ignoring
 * clicks within 500 ms of the last accepted one.
 */
package app.production.ui;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.image.singleselector.ImageProductionActivity;

import app.util.BroadcastHelper;

public class CoinViewClickListener implements View.OnClickListener {

    public final ImageProductionActivity activity;

    public CoinViewClickListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (System.currentTimeMillis() - activity.lastClickTime > 500) {

            BroadcastHelper.sendLocalBroadcast("show_coin_system_view",
                    LocalBroadcastManager.getInstance(activity));

            // The timestamp is shared with the other listeners, so this click also blocks them for
            // 500 ms.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
