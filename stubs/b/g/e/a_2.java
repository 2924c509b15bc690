package b.g.e;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's context helper: a(context, permission) checks a permission
 * through the framework and answers PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED.
 */
public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
