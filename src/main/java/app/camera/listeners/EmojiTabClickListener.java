/*
 * Handles a tap on the emojis sticker tab, driven by a preference string that is null,
 * "downloading" or "downloaded". If the pack is downloaded and its folder exists, the tab is
 * selected, the tab adapter's listener gets the folder path, and the choice is logged with index
 * 9. A missing folder clears the state instead. With no state and a network connection, it shows a
 * spinner, marks the pack as downloading and starts the download; with no network it shows a
 * toast.
 */
package app.camera.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.ui.CoolStickerTabAdapter;
import com.umeng.analytics.MobclickAgent;

import cool.ios.camera.R;

import java.io.File;

import app.ui.toast.ToastUtils;
import common.util.NetworkUtils;
import app.util.BroadcastHelper;
import app.effect.download.EffectPaths;

public class EmojiTabClickListener implements View.OnClickListener {
   public final CoolStickerTabAdapter adapter;
   public final CoolStickerTabAdapter.ViewHolder holder;
   public final int position;

   public EmojiTabClickListener(CoolStickerTabAdapter adapter, int position, CoolStickerTabAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      // tabClicked is set on every tap, before any branch, including taps that end in a toast.
      this.adapter.tabClicked = true;
      String state = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getString("emojis", null);
      // The pack folder is the sticker directory plus a separator plus "emojis".
      File stickerDir = new File(BroadcastHelper.buildPath(new StringBuilder().append(EffectPaths.getStickerDir()), File.separator, "emojis"));
      if (state != null && state.equals("downloaded")) {
         if (stickerDir.exists() && stickerDir.isDirectory()) {
            CoolStickerTabAdapter tabAdapter = this.adapter;
            tabAdapter.selectedPosition = this.position;
            tabAdapter.notifyDataSetChanged();
            if (this.adapter.listener != null) {
               this.adapter.listener.onStickerTabSelected(this.holder.itemView, this.position, stickerDir.getAbsolutePath());
            }

            MobclickAgent.onEvent(this.adapter.context, "main_click_stickertab_para", "9");
            // The wave tab stores 8 under the same key, so the key keeps the index of whichever of
            // the two was last opened.
            PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putInt("sticker_tab_click_index", 9).apply();
         } else {
            // the pack is marked as downloaded but its folder is gone: reset the state
            this.adapter.selectedPosition = -1;
            BroadcastHelper.putString(this.adapter.context, "emojis", null);
            this.adapter.notifyDataSetChanged();
         }
      } else if (NetworkUtils.isNetworkAvailable(this.adapter.context)) {
         // If the state is "downloading", or any value other than null or "downloaded", a tap with
         // the network up does nothing beyond setting tabClicked.
         if (state == null) {
            try {
               this.holder.progressView.setVisibility(View.VISIBLE);
               this.holder.progressView.start();
               this.holder.iconView.setVisibility(View.GONE);
               // The state becomes "downloading" before the download starts, so a tap during the
               // download takes the do-nothing path.
               PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("emojis", "downloading").apply();
               CoolStickerTabAdapter.startDownload(this.adapter, this.holder, this.position, "emojis");
               // The broadcast is sent only after startDownload returns without throwing.
               LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("stop_sleep_timer"));
            } catch (Exception e) {
               // A failed start restores the icon, stops the spinner and clears the state, so a
               // later tap can try again.
               this.holder.progressView.setVisibility(View.INVISIBLE);
               this.holder.progressView.stop();
               this.holder.iconView.setVisibility(View.VISIBLE);
               BroadcastHelper.putString(this.adapter.context, "emojis", null);
               ToastUtils.makeText(this.adapter.context, R.string.error, Toast.LENGTH_SHORT).show();
            }
         }
      } else {
         try {
            // Errors from showing the toast are swallowed.
            ToastUtils.makeText(this.adapter.context, "No network", Toast.LENGTH_SHORT).show();
         } catch (Exception e) {
         }
      }

   }
}
