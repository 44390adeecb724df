package app.cutout;

import android.app.Dialog;
import android.view.View;

import com.alriDex.BgTypeImageAdapter;

import app.net.task.DownloadTaskManager;

/** Close icon of the download dialog: cancels the download tagged with the item's preview id. */
public class DialogCloseListener implements View.OnClickListener {
    private final BgTypeImageAdapter adapter;
    private final Dialog dialog;

    public DialogCloseListener(BgTypeImageAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadTaskManager.instance.cancelTask(adapter.currentImageRes);
        dialog.dismiss();
    }
}
