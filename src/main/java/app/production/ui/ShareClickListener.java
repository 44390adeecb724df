/*
 * Shares the selected images and videos through the system chooser on click. Each selected path
 * that is an existing file becomes a URI, built with PackageChecker's image or video helper from
 * Android 7.0 on and as a file URI before that, and videos are counted. One URI goes out with
 * ACTION_SEND and several with ACTION_SEND_MULTIPLE, with the MIME type chosen from the video
 * count. Clicks within 500 ms of the last accepted one are ignored.
 */
package app.production.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.entry.Image;

import java.io.File;
import java.util.ArrayList;

import lib.core.base.util.flavor.PackageChecker;

import cool.ios.camera.R;

public class ShareClickListener implements View.OnClickListener {

    public final ImageProductionActivity activity;

    public ShareClickListener(ImageProductionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (System.currentTimeMillis() - activity.lastClickTime > 500) {

            ArrayList<Uri> uris = new ArrayList<>();

            boolean isVideo = false;

            int videoCount = 0;

            // A failure while collecting the files leaves the click time unchanged
            try{

                final ArrayList<Image> selected = activity.imageAdapter.selectedImages;

                if (selected != null && selected.size() > 0) {

                    final int size = selected.size();

                    String path;

                    for (int i = 0; i < size; i++) {

                        path = selected.get(i).path;

                        // isVideoPath decides which URI helper is used, and only the video branch
                        // adds to videoCount.
                        if (!PackageChecker.isVideoPath(path)){

                            File file = new File(path);

                            // Paths that no longer exist or point to directories are skipped
                            // silently, so uris can be shorter than the selection.
                            if (file.exists() && file.isFile()){

                                // From API 24 file URIs cannot be passed to other apps, so a
                                // helper builds the URI instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    uris.add(PackageChecker.getImageUri(activity, file.getAbsolutePath()));
                                } else {

                                    uris.add(Uri.fromFile(file));
                                }
                            }
                        }else {

                            File file = new File(path);
                            if (file.exists() && file.isFile()){

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    uris.add(PackageChecker.getVideoUri(activity, file.getAbsolutePath()));
                                } else {

                                    uris.add(Uri.fromFile(file));
                                }
                                videoCount++;
                            }
                        }
                    }
                }

                // A single item is sent as video only when its URI path contains "video/". A null
                // path ends in the catch below.
                if (uris.size() == 1) {

                    isVideo = uris.get(0).getPath().contains("video/");
                }
            }catch (Exception e){

                return;
            }

            try{

                // With no URIs, for example when nothing is selected or every file is missing, no
                // chooser opens, but the click time is still updated.
                if (uris.size() > 0) {

                    if (uris.size() == 1) {

                        if (isVideo){

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));

                        }else {

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                        }

                    } else {

                        // Videos alone go as video/*, videos with images as */*.
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType(videoCount == 0 ? "image/*" : videoCount == uris.size() ? "video/*" : "*/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                    }
                }
            }catch (Exception e){}

            // Reached whether the chooser opened or its launch failed, but not when collecting the
            // files failed.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
