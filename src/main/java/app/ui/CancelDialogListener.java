/*
 * Dialog button listener that only cancels the dialog; the activity passed to the constructor is
 * not kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.zenrozo.wificctv.cctvcamera;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(cctvcamera activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
