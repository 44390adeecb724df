/*
 * Keeps the main activity together with an index and an offset, for the seek bar's seek listener
 * interface; the class declares only its constructor, which stores the three values as given.
 */
package app.camera.listeners;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;

public class MainSeekListener implements BubbleSeekBar.OnSeekListener {
   public final CoolCameraMainActivity activity;
   public final int index;
   public final int offset;

   public MainSeekListener(CoolCameraMainActivity activity, int index, int offset) {
      this.activity = activity;
      this.index = index;
      this.offset = offset;
   }
}
