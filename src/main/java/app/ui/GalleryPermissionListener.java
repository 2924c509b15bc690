/*
 * Click listener that cancels the given dialog and asks for external storage read and write
 * permissions. Request code 1 identifies this request when the gallery activity receives the
 * permission result.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.zenrozo.wificctv.gallery;

public class GalleryPermissionListener implements View.OnClickListener {
    public final gallery activity;
    public final AlertDialog dialog;

    public GalleryPermissionListener(gallery activity, AlertDialog dialog) {
        this.activity = activity; this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ActivityCompat.requestPermissions(activity,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
