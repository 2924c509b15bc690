package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity helper: requestPermissions asks the framework for
 * the permissions; the answer comes back to the activity under that request code.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Goes straight to the framework, without the library's permission delegate and its path
        // for releases before API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
