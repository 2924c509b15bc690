package c.b.b.c.l;

import android.app.Activity;

/**
 * Stand-in for Play services' task type; the app's own task (app.async.Task) extends it.
 * a(activity, listener) adds a success listener tied to the activity.
 */
public abstract class d<T> {
    public abstract d<T> a(Activity activity, b_2<? super T> listener);
}
