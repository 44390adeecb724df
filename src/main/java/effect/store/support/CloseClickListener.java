/*
 * Handles a close tap in a download dialog. It cancels the download task keyed by the grid
 * position, closes the dialog, and deletes the partial file named resFolderName in the temp folder
 * of the app's external files.
 */
package effect.store.support;

import android.app.Dialog;
import android.view.View;

import app.net.task.DownloadTaskManager;

import com.example.effectlibrary.EffectStoreActivity;

import java.io.File;

/** The download dialog's close icon: cancels the download tagged with the grid position and drops the partial file. */
public class CloseClickListener implements View.OnClickListener {
    private final int position;
    private final EffectStoreActivity context;
    private final String resFolderName;
    private final Dialog dialog;

    public CloseClickListener(int position, EffectStoreActivity context, String resFolderName, Dialog dialog) {
        this.position = position;
        this.context = context;
        this.resFolderName = resFolderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DownloadTaskManager.instance.cancelTask(position);
        dialog.dismiss();
        File partFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", resFolderName);
        // A file is deleted only if it exists, so closing before any bytes were written leaves
        // nothing to remove.
        if (partFile.exists()) {
            partFile.delete();
        }
    }
}
