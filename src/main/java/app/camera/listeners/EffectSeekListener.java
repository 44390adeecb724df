/*
 * Reacts to a bubble seek bar moving. It looks for the preset steps, from offset to offset plus
 * count, whose value lies within 0.01 of the new float position. For each such step it moves the
 * effect parameters' slider there and writes the formatted value to up to two text views. It then
 * posts a UI update runnable to the activity.
 */
package app.camera.listeners;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;

public class EffectSeekListener implements BubbleSeekBar.OnProgressChangedListener {
   public final CoolCameraMainActivity activity;
   public final int count;
   public final int offset;

   public EffectSeekListener(CoolCameraMainActivity activity, int count, int offset) {
      this.activity = activity;
      this.count = count;
      this.offset = offset;
   }

   public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat) {
      // The bound is inclusive: count 4 with offset 10 checks steps 10 through 14.
      for (int i = 0; i <= this.count; ++i) {
         try {
            // snap to the step whose value matches the released position
            if (this.activity.effectParams != null && Math.abs(progressFloat - this.activity.effectParams.valueAt(this.offset + i)) < 0.01F) {
               this.activity.effectParams.sliderBar.setProgress(this.offset + i);
               String text = String.valueOf(CoolCameraMainActivity.formatValue(this.activity, this.activity.effectParams.valueAt(this.offset + i)));
               // A formatted zero of "0.0" is shown as "0".
               if (text.equals("0.0")) {
                  text = "0";
               }

               if (this.activity.valueText != null) {
                  this.activity.valueText.setText(text);
               }

               if (this.activity.valueTextSecondary != null) {
                  this.activity.valueTextSecondary.setText(text);
               }
            }
         } catch (Exception e) {
         }
      }

      // Posted once for each progress change, whether or not a step matched.
      this.activity.postUiUpdate(this.activity.new UiUpdateRunnable());
   }
}
