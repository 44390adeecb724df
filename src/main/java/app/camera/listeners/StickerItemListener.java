package app.camera.listeners;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolStickerAdapter;

import java.util.ArrayList;

/**
 * Keeps the activity and the items list given at construction, storing the list reference as
 * passed.
 */
public class StickerItemListener implements CoolStickerAdapter.OnStickerSelectListener {
   public final CoolCameraMainActivity activity;
   public final ArrayList items;

   public StickerItemListener(CoolCameraMainActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
   }
}
