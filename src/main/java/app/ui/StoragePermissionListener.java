/*
 * Click listener on the home activity that cancels the dialog, sets storagePermissionAsked and
 * requests external storage read and write permissions under request code 1.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.zenrozo.wificctv.cctvhome;

public class StoragePermissionListener implements View.OnClickListener {
    public final cctvhome activity;
    public final AlertDialog dialog;

    public StoragePermissionListener(cctvhome activity, AlertDialog dialog) {
        this.activity = activity; this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The flag is set before the request, so it is already 1 when the permission result comes
        // back.
        activity.storagePermissionAsked = 1;
        ActivityCompat.requestPermissions(activity,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
