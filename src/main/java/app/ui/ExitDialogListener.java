/*
 * Dialog button listener that calls the camera activity's static releaseResourcesOn, finishes the
 * activity and then cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.zenrozo.wificctv.cctvcamera;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final cctvcamera activity;

    public ExitDialogListener(cctvcamera activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cctvcamera.releaseResourcesOn(activity);
        activity.finish();
        dialog.cancel();
    }
}
