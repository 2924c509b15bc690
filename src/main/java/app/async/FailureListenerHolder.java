/*
 * Runs an ErrorNotifier on the given executor when a completed task has failed, and does nothing
 * for a successful one. cancel clears the callback while holding monitor.
 */
package app.async;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/**
 * Holds a failure listener until its task fails, then runs an ErrorNotifier on its executor.
 */
public final class FailureListenerHolder<T> implements Task.Listener {
    public final Object monitor = new Object();
    public final Executor executor;
    public OnFailureListener listener;

    public FailureListenerHolder(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void deliver(Task<?> task) {
        // The queue hands each holder over only once, so a holder skipped here is never offered
        // the task again.
        if (!task.isSuccessful()) {
            executor.execute(new ErrorNotifier(this, task));
        }
    }

    @Override
    public void cancel() {
        synchronized (monitor) {
            listener = null;
        }
    }
}
