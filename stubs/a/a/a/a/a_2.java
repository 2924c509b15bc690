package a.a.a.a;

import android.content.Context;

import c.b.b.c.a.q.c_2;

/**
 * Stand-in for the ads SDK's initializer. No ad service is on this host: nothing is initialised
 * and the listener is not called.
 */
public class a_2 {
    public static void a(Context context, c_2 listener) {
    }
}
