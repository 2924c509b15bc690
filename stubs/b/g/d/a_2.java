package b.g.d;

import android.app.Activity;

/**
 * Stand-in for the support library's activity helper: a(activity, permissions, code) asks the
 * framework for the permissions; the answer comes back to the activity under that request code.
 */
public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
