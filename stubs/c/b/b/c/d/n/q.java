package c.b.b.c.d.n;

import app.async.Task;

import c.b.b.c.d.m.h;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' result-to-task helper: a(status, response) gives a task that
 * succeeds with the response, or fails with the resolvable exception of the status.
 */
public class q {
    public static <T> c.b.b.c.l.d<T> a(Status status, T response) {
        Task<T> task = new Task<>();
        if (status.isSuccess()) {
            task.setResult(response);
        } else {
            task.setException(new h(status));
        }
        return task;
    }
}
