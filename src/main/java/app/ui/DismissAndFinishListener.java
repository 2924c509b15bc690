package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.zenrozo.wificctv.cctvhome;

/**
 * Click listener that cancels the given dialog and then finishes the home activity, closing the
 * screen together with the dialog.
 */
public class DismissAndFinishListener implements View.OnClickListener {
    public final cctvhome activity;
    public final AlertDialog dialog;

    public DismissAndFinishListener(cctvhome activity, AlertDialog dialog) {
        this.activity = activity; this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
