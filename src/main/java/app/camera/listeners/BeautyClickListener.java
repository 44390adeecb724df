/*
 * Handles a tap on the beauty control. It first logs an analytics event tagged by which way the
 * camera faces. Unless the tap is flagged as a fast repeat, it then stops any recording or
 * countdown, hides the effect and sticker panels, the tabs and the dividers, and shows the beauty
 * panel. On the rear camera it may request a permission one time before the activity refreshes its
 * UI.
 */
package app.camera.listeners;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.umeng.analytics.MobclickAgent;

import cool.ios.camera.R;

import app.camera.util.ClickUtils;

public class BeautyClickListener implements View.OnClickListener {
   public final CoolCameraMainActivity activity;

   public BeautyClickListener(CoolCameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The event is sent before the double-tap check, so it is logged even for taps whose screen
      // changes are skipped.
      if (this.activity.cameraDevice.isFrontCamera) {
         MobclickAgent.onEvent(this.activity, "main_click_beauty_front");
      } else {
         MobclickAgent.onEvent(this.activity, "main_click_beauty_rear");
      }

      // Only taps that ClickUtils does not flag as a fast repeat on beautyView go on to change the
      // screen.
      if (!ClickUtils.isFastDoubleClick(this.activity.beautyView)) {
         // Recording and countdown are stopped before the panels change, so neither keeps running
         // behind the beauty panel.
         if (this.activity.isVideoRecording()) {
            this.activity.stopRecording();
         }

         if (this.activity.isCountingDown()) {
            this.activity.stopCountdown();
         }

         this.activity.hideEffectPanel();
         this.activity.effectPanel.setVisibility(View.INVISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.INVISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.modeTabBar.setVisibility(View.INVISIBLE);
         this.activity.filterButton.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.INVISIBLE);
         this.activity.beautyPanel.setVisibility(View.VISIBLE);
         this.activity.hideOverlays();
         this.activity.postureTab.setVisibility(View.INVISIBLE);
         this.activity.stickerTab.setVisibility(View.INVISIBLE);
         this.activity.findViewById(R.id.posture_tab_divider).setVisibility(View.GONE);
         this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
         this.activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
         this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
         // The request happens only on the rear camera while the activity is not ready. Clearing
         // needsPermission right after means later taps do not ask again unless something sets the
         // flag back.
         if (!this.activity.cameraDevice.isFrontCamera && this.activity.needsPermission && !this.activity.isReady) {
            this.activity.requestPermission(10001);
            this.activity.needsPermission = false;
         }

         // refreshUi runs last, after every visibility change above has been applied.
         this.activity.refreshUi();
      }

   }
}
