package c.b.b.c.d.m;

import android.content.Context;

/**
 * Stand-in for Play services' API client of one activity; g is the context that its calls use.
 */
public class d {
    public final Context g;

    public d(Context context) {
        g = context;
    }
}
