package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.zenrozo.wificctv.gallery;

/**
 * Click listener that cancels the given dialog and then finishes the gallery activity, closing the
 * screen together with the dialog.
 */
public class GalleryDismissListener implements View.OnClickListener {
    public final gallery activity;
    public final AlertDialog dialog;

    public GalleryDismissListener(gallery activity, AlertDialog dialog) {
        this.activity = activity; this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
