/*
 * Deletes the video shown on the video screen without blocking the UI thread. onPreExecute shows a
 * loading dialog. doInBackground removes the video's media-store row and then the file, and
 * records any exception in failed. onPostExecute dismisses the dialog, then either shows an error
 * toast and leaves the screen open, or finishes the activity.
 */
package app.camera.listeners;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.camera.function.main.ui.CoolCameraShowVideoActivity;

import cool.ios.camera.R;

import java.io.File;

import app.base.util.LoadingDialogHelper;
import app.base.util.MediaScanHelper;
import app.ui.toast.ToastUtils;

public class DeleteVideoTask extends AsyncTask<Void, Void, Void> {
   public final CoolCameraShowVideoActivity activity;
   /** Set when the deletion failed, so the screen stays open and says so. */
   public boolean failed;

   public DeleteVideoTask(CoolCameraShowVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public Void doInBackground(Void... params) {
      // Locking on the activity class object means deletes started from any instance of the screen
      // run one at a time.
      synchronized(CoolCameraShowVideoActivity.class) {
         Cursor cursor = null;

         try {
            File videoFile = new File(this.activity.videoPath);
            // A path with no file behind it counts as success: failed stays false and the screen
            // closes.
            if (!videoFile.exists()) {
               return null;
            }

            // The query has no selection, so rows are read in turn until one row's _data equals
            // the file path string exactly.
            String[] projection = new String[]{"_id", "_data"};
            cursor = this.activity.getApplicationContext().getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            // remove the video's MediaStore entry before deleting the file
            if (cursor != null) {
               while (cursor.moveToNext()) {
                  String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                  if (data != null && data.equals(videoFile.getPath())) {
                     String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                     this.activity.getApplicationContext().getContentResolver()
                             .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                     // Only the first matching row is deleted.
                     break;
                  }
               }

               cursor.close();
            }

            // The file is deleted before the media scan, so the scan finds it gone.
            videoFile.delete();
            // The helper is given the path after the file is gone.
            new MediaScanHelper(this.activity.getApplicationContext(), videoFile.getPath());
         } catch (Exception e) {
            // A failure closes the cursor and is reported when the task ends.
            failed = true;
            if (cursor != null) {
               cursor.close();
            }
         }

         return null;
      }
   }

   @Override
   public void onPostExecute(Void result) {
      super.onPostExecute(result);

      try {
         // Errors from dismissing the dialog are swallowed, so the outcome below is still shown to
         // the user.
         LoadingDialogHelper.dismiss();
      } catch (Exception e) {
      }

      if (failed) {
         ToastUtils.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
         return;
      }
      // On success the screen finishes with no enter animation (0) and activity_out as its exit
      // animation.
      this.activity.finish();
      this.activity.overridePendingTransition(0, R.anim.activity_out);
   }

   @Override
   public void onPreExecute() {
      super.onPreExecute();

      try {
         // The dialog is up before doInBackground starts, and stays until onPostExecute dismisses
         // it.
         LoadingDialogHelper.show(this.activity, "Exiting...");
      } catch (Exception e) {
      }

   }
}
