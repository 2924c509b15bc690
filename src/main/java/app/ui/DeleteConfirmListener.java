/*
 * Confirm-button listener that deletes gallery images from the external storage folder. In full
 * view it deletes the shown image and hides that view; otherwise it deletes each selected file. It
 * then broadcasts a media scan for each deleted path, runs the gallery's FileListTask and cancels
 * the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zenrozo.wificctv.gallery;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final gallery gallery;

    public DeleteConfirmListener(gallery gallery) { this.gallery = gallery; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File imageFolder = new File(Environment.getExternalStorageDirectory() + "/CCTV Images/");
        // If the folder is missing, nothing is deleted or reloaded, but the dialog still closes.
        if (imageFolder.exists()) {
            // An index outside files or selection stops the deletions at that point, and
            // FileListTask still runs afterwards.
            try {
                Uri uri;
                Intent scanIntent;
                if (gallery.viewing) {
                    if (gallery.files[gallery.currentIndex].exists()) {
                        gallery.fullLayout.setVisibility(View.INVISIBLE);
                        gallery.viewing = false;
                        gallery.files[gallery.currentIndex].delete();
                        // The scan broadcast names the path that was just removed, so the media
                        // scanner is told about the change.
                        uri = Uri.fromFile(gallery.files[gallery.currentIndex]);
                        scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(uri);
                        gallery.sendBroadcast(scanIntent);
                    }
                } else {
                    // selection is indexed in step with files: for example, selection[2] set to
                    // true deletes files[2] if that file still exists.
                    for (int i = 0; i < gallery.files.length; i++) {
                        if (gallery.selection[i] && gallery.files[i].exists()) {
                            gallery.files[i].delete();
                            uri = Uri.fromFile(gallery.files[i]);
                            scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            scanIntent.setData(uri);
                            gallery.sendBroadcast(scanIntent);
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {}
            gallery.new FileListTask().execute(new String[]{"robinlake"});
        }
        dialog.cancel();
    }
}
