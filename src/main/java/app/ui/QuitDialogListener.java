package app.ui;

import android.content.DialogInterface;

import com.zenrozo.wificctv.cctvcamera;

/**
 * Dialog button listener that calls the camera activity's static releaseResourcesOn, finishes the
 * activity and then cancels the dialog.
 */
public class QuitDialogListener implements DialogInterface.OnClickListener {
    public final cctvcamera activity;

    public QuitDialogListener(cctvcamera activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cctvcamera.releaseResourcesOn(activity);
        activity.finish();
        dialog.cancel();
    }
}
