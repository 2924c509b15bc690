package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for the support library's alert dialog, under the name and members that the app calls.
 * It hands on to android.app.AlertDialog, which shows the dialog with its buttons and views.
 */
public class k {
    /** The dialog's controller; d.a(view) sets its content view. */
    public final AlertController d;

    public k(AlertDialog dialog) {
        d = new AlertController(dialog);
    }

    public void show() {
        d.dialog.show();
    }

    public void cancel() {
        d.dialog.cancel();
    }

    /**
     * The builder: the caller fills its params a, b(text, listener) adds the positive button and
     * a(text, listener) the negative one, a() creates the dialog and b() creates and shows it.
     */
    public static class a_2 {
        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(context);
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public k a() {
            return new k(new AlertDialog.Builder(a.context)
                    .setTitle(a.f)
                    .setMessage(a.h)
                    .setCancelable(a.r)
                    .setItems(a.v, a.x)
                    .setPositiveButton(a.positiveText, a.positiveListener)
                    .setNegativeButton(a.negativeText, a.negativeListener)
                    .create());
        }

        public k b() {
            k dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
