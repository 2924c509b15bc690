package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's context helper: checkSelfPermission checks a permission
 * through the framework and answers PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the library, a null permission isn't rejected here but passed on to the
        // framework.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
