/*
 * Handles the back button of the production screen. After a 500 ms debounce, it either returns
 * from the image page to the album list, mirroring AlbumSwitchRunnable, or leaves the screen.
 * Leaving records an analytics event unless the ad-removal or month flag is set. It then either
 * broadcasts start_main_activity when the notification preference is on, or broadcasts a finish
 * request and finishes this activity with an exit animation. Clicks share the activity's
 * lastClickTime with the other listeners.
 */
package app.production.ui;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.image.singleselector.ImageProductionActivity;
import com.umeng.analytics.MobclickAgent;

import app.util.BroadcastHelper;
import app.service.core.events.EventTracker;
import app.service.core.events.InteractionState;
import lib.core.base.util.flavor.PackageChecker;

import cool.ios.camera.R;

public class BackButtonListener implements View.OnClickListener {

    public final ImageProductionActivity activity;

    public BackButtonListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clicks within 500 ms of the last accepted click on any listener sharing lastClickTime
        // are dropped; for example, a click at 1300 ms after one at 1000 ms is ignored because 300
        // is not above 500.
        if (System.currentTimeMillis() - activity.lastClickTime > 500) {

            if (activity.isImagePageShown) {

                activity.albumListView.setVisibility(View.VISIBLE);
                // Alpha 0 keeps the list hidden until PageChangeListener restores it after the
                // pager moves to page 1.
                activity.albumListView.setAlpha(0f);

                activity.viewPager.setCurrentItem(1);
                activity.isImagePageShown = false;
                activity.viewPager.setIsCanScroll(true);
                activity.titleText.setText(activity.getResources().getString(R.string.albums));
                // Marks the folder for loading the next time page 0 is selected;
                // PageChangeListener clears the flag once a load starts.
                activity.pendingFolderLoad = true;
            } else {

                // The notification preference picks the exit path: true sends the
                // start_main_activity broadcast, false finishes this activity.
                if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notification", false)) {

                    // When the package matches none of the seven channel checks, tracking also
                    // requires isInteractionEnabled; a matching channel instead records a second
                    // event through EventTracker.
                    if (!PackageChecker.isChannelAlpha(activity.getPackageName())
                            && !PackageChecker.isChannelBeta(activity.getPackageName())
                            && !PackageChecker.isChannelGamma(activity.getPackageName())
                            && !PackageChecker.isChannelDelta(activity.getPackageName())
                            && !PackageChecker.isChannelEpsilon(activity.getPackageName())
                            && !PackageChecker.isChannelZeta(activity.getPackageName())
                            && !PackageChecker.isChannelEta(activity.getPackageName())){

                        if (PackageChecker.isInteractionEnabled(activity.getPackageName())){

                            // The event is recorded only when both is_remove_ad and is_prime_month
                            // are false.
                            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {

                                MobclickAgent.onEvent(activity, "main_click_album_back");
                                InteractionState.notifyInteraction();
                            }
                        }
                    }else {

                        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {

                            MobclickAgent.onEvent(activity, "main_click_album_back");
                            EventTracker.track(activity, "album_back");
                        }
                    }

                    // Set to true only on this notification path, and saved asynchronously by
                    // apply().
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification",
                                                                                              true).apply();

                    BroadcastHelper.sendLocalBroadcast("start_main_activity",
                                       LocalBroadcastManager.getInstance(activity));
                } else {

                    // Applies the same tracking rules as the notification branch above.
                    if (!PackageChecker.isChannelAlpha(activity.getPackageName())
                            && !PackageChecker.isChannelBeta(activity.getPackageName())
                            && !PackageChecker.isChannelGamma(activity.getPackageName())
                            && !PackageChecker.isChannelDelta(activity.getPackageName())
                            && !PackageChecker.isChannelEpsilon(activity.getPackageName())
                            && !PackageChecker.isChannelZeta(activity.getPackageName())
                            && !PackageChecker.isChannelEta(activity.getPackageName())){

                        if (PackageChecker.isInteractionEnabled(activity.getPackageName())){

                            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {

                                MobclickAgent.onEvent(activity, "main_click_album_back");
                                InteractionState.notifyInteraction();
                            }
                        }
                    }else {

                        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {

                            MobclickAgent.onEvent(activity, "main_click_album_back");
                            EventTracker.track(activity, "album_back");
                        }
                    }

                    // The finish broadcast goes out before this activity finishes itself.
                    BroadcastHelper.sendLocalBroadcast("finish_production_activity",
                                     LocalBroadcastManager.getInstance(activity));

                    activity.finish();
                    // 0 means no enter animation; only the exit uses activity_out.
                    activity.overridePendingTransition(0, R.anim.activity_out);
                }
            }

            // Updated on both branches, so switching back to the album list also starts a new 500
            // ms window.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
