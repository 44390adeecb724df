package app.camera.listeners;

import android.view.View;

import app.effect.download.ResourceInfo;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolStickerAdapter;

import java.io.File;
import java.util.ArrayList;

import cool.ios.camera.R;

/**
 * Handles a pick from the sticker grid. Keeps the activity and the items list given at
 * construction, storing the list reference as passed.
 */
public class StickerItemListener implements CoolStickerAdapter.OnStickerSelectListener {
   public final CoolCameraMainActivity activity;
   public final ArrayList items;

   public StickerItemListener(CoolCameraMainActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
   }

   /** Puts the picked sticker file on the preview in place of any effect. */
   @Override
   public void onStickerSelected(int position) {
      String path = String.valueOf(items.get(position));
      String name = new File(path).getName();
      activity.resetEffect();
      activity.applyEffect(new ResourceInfo(name, 3, path, name, "sticker"));
      activity.effectIndicator.setVisibility(View.VISIBLE);
      activity.updateEffectUi();
      activity.stickerButton.setImageResource(R.drawable.selector_sticker_slt);
   }
}
