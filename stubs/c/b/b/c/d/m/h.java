package c.b.b.c.d.m;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' resolvable API exception: the failed call's status b, whose
 * resolution the app can start.
 */
public class h extends Exception {
    public final Status b;

    public h(Status status) {
        super("status " + status.statusCode);
        b = status;
    }
}
