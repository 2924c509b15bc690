/*
 * Runs a ResultNotifier on the given executor when a completed task has succeeded, and skips
 * failed ones. cancel clears the callback while holding monitor.
 */
package app.async;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Holds a success listener until its task succeeds, then runs a ResultNotifier on its executor.
 */
public final class SuccessListenerHolder<T> implements Task.Listener {
    public final Object monitor = new Object();
    public final Executor executor;
    public OnSuccessListener<? super T> listener;

    public SuccessListenerHolder(Executor executor, OnSuccessListener<? super T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void deliver(Task<?> task) {
        // Success means complete with no exception, so a null result still counts and starts the
        // notifier.
        if (task.isSuccessful()) {
            executor.execute(new ResultNotifier(this, task));
        }
    }

    @Override
    public void cancel() {
        synchronized (monitor) {
            listener = null;
        }
    }
}
