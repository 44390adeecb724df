/*
 * Implements the take-photo button's listener interface for the main activity; the constructor
 * stores the activity and the class declares nothing else.
 */
package app.camera.listeners;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.module.TakePhotoButton;

public class TakePhotoListener implements TakePhotoButton.OnTakePhotoListener {
   public final CoolCameraMainActivity activity;

   public TakePhotoListener(CoolCameraMainActivity activity) {
      this.activity = activity;
   }
}
