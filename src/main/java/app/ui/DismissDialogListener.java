/*
 * Dialog button listener that only cancels the dialog; the gallery passed to the constructor is
 * not stored.
 */
package app.ui;

import android.content.DialogInterface;

import com.zenrozo.wificctv.gallery;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(gallery activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
