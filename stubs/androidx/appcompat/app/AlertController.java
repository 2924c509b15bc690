package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's alert dialog controller and its parameters (b_2), under the
 * names that the app calls; it hands on to android.app.AlertDialog.
 */
public class AlertController {
    public final AlertDialog dialog;

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Sets the dialog's content view. */
    public void a(View view) {
        dialog.setView(view);
    }

    /** The dialog's parameters: f title, h message, r cancelable, v items and x their listener. */
    public static class b_2 {
        public final Context context;
        public CharSequence f;
        public CharSequence h;
        public boolean r = true;
        public CharSequence[] v;
        public DialogInterface.OnClickListener x;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;

        public b_2(Context context) {
            this.context = context;
        }
    }
}
