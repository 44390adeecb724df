/*
 * Handles the close icon of a background download dialog. It cancels the task tagged with the grid
 * position, closes the dialog and deletes any part of resName already written to the temp folder.
 */
package c.n.a;

import android.app.Dialog;
import android.view.View;

import app.net.task.DownloadTaskManager;

import com.example.blendexposure.BackgroundStoreActivity;

import java.io.File;

/** The download dialog's close icon: cancels the download tagged with the grid position and drops the partial file. */
public class DownloadCancelListener implements View.OnClickListener {
    private final int position;
    private final BackgroundStoreActivity context;
    private final String resName;
    private final Dialog dialog;

    public DownloadCancelListener(int position, BackgroundStoreActivity context, String resName, Dialog dialog) {
        this.position = position;
        this.context = context;
        this.resName = resName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // DownloadDialogCallback cancels by this same position tag on error. The partial file lies
        // in the app's external files folder under temp, named resName, and is deleted only when
        // it exists.
        DownloadTaskManager.instance.cancelTask(position);
        dialog.dismiss();
        File partFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", resName);
        if (partFile.exists()) {
            partFile.delete();
        }
    }
}
